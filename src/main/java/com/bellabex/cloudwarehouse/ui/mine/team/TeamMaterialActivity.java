/*
 * Shows and edits one team's logo, name, address and phone. The values arrive as intent extras
 * from start and are drawn once in onCreate. Tapping a row opens either the photo picker or an
 * input dialog. A confirmed value goes to the presenter as a single-field update, with the other
 * fields left empty. A new logo takes two steps: takeSuccess uploads the compressed image, then
 * showUploadResult sends the returned string back as the logo of an update. Finally
 * showTeamDetails redraws only the non-empty values that the update echoes back.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.jph.takephoto.model.TResult;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * des:我的团队资料
 */

public class TeamMaterialActivity extends BaseMvpTakePhotoActivity<TeamContract.TeamPresenter> implements View.OnClickListener, InputDialog.OnInputConfirmListener, TeamContract.TeamView {

    /**
     * The team id is sent with every update. The other four fields hold the starting values drawn
     * by loadInfo and are not reassigned after edits.
     */
    private String teamId;
    private String logoUrl;
    private String teamName;
    private String teamPhone;
    private String teamAddress;

    private ImageView logoView;
    private TextView teamNameView;
    private TextView addressView;
    private TextView telView;

    /**
     * The keys written here must match the ones read in onCreate. Any argument may be null, and
     * onCreate stores whatever the extras hold.
     */
    public static void start(Context context, String tid, String logoUrl, String teamName, String teamPhone, String teamAddress) {
        Intent intent = new Intent(context, TeamMaterialActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("logo_url", logoUrl);
        intent.putExtra("team_name", teamName);
        intent.putExtra("team_phone", teamPhone);
        intent.putExtra("team_address", teamAddress);
        context.startActivity(intent);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);

        logoView = (ImageView) findViewById(R.id.logo_iv);
        teamNameView = (TextView) findViewById(R.id.team_name_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        telView = (TextView) findViewById(R.id.tel_tv);

        title.setText("团队资料管理");
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.logo_rl).setOnClickListener(this);
        findViewById(R.id.team_name_rl).setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
        findViewById(R.id.tel_rl).setOnClickListener(this);
    }

    /**
     * Draws the values received at start, with the logo cropped to a circle and a default avatar
     * as the placeholder.
     */
    private void loadInfo() {
        Glide.with(this)
                .load(logoUrl)
                .placeholder(R.drawable.icon_avatar_default)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                .into(logoView);
        teamNameView.setText(teamName);
        addressView.setText(teamAddress);
        telView.setText(teamPhone);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left) {
            finish();
        } else if (i == R.id.logo_rl) {
            showPhotoDialog();
        } else if (i == R.id.team_name_rl) {
            // The codes 2, 4 and 3 are the same ones onInput checks to decide which field the
            // typed text updates.
            showDefaultUserSetting(2);
        } else if (i == R.id.address_rl) {
            showDefaultUserSetting(4);
        } else if (i == R.id.tel_rl) {
            showDefaultUserSetting(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews, because its findViewById calls need the
        // layout. initViews must run before loadInfo, which writes into the views it found.
        setContentView(R.layout.activity_team_material);
        teamId = getIntent().getStringExtra("tid");
        logoUrl = getIntent().getStringExtra("logo_url");
        teamName = getIntent().getStringExtra("team_name");
        teamPhone = getIntent().getStringExtra("team_phone");
        teamAddress = getIntent().getStringExtra("team_address");

        initViews();
        setSettingListener(this);
        loadInfo();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Wraps the compressed image, not the original, as a multipart part under the form field
        // uploadname. The server reply continues in showUploadResult.
        String compressPath = result.getImage().getCompressPath();
        File avatarFile = new File(compressPath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadname", avatarFile.getName(), requestFile);
        presenter.uploadLogo(body);
    }

    @Override
    public void onInput(int type, String info, String extra) {
        //姓名 电话 地址
        if (2 == type) {
            // Only one field is sent per update and the rest are empty strings. showTeamDetails
            // later skips empty values, so only the edited row changes. Example: type 4 with the
            // text North Road passes it as the address, the fourth argument.
            presenter.updateTeamInfo(teamId, "", info, "", "");
        } else if (4 == type) {
            presenter.updateTeamInfo(teamId, "", "", info, "");
        } else if (3 == type) {
            presenter.updateTeamInfo(teamId, "", "", "", info);
        }
    }

    @Override
    public void showSearchUser(SearchUserEntity searchUserEntity) {

    }

    @Override
    public void showTeamInfo(TeamInfoEntity teamInfoEntity) {

    }

    @Override
    public void showAddMemberResult(String msg) {

    }

    @Override
    public void showTeamDetails(String logoUrl, String name, String address, String phone) {
        // Each check keeps the current text when the value is empty, because updates echo back
        // empty strings for the fields they did not change.
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(this)
                    .load(logoUrl)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                    .into(logoView);
        }
        if (!TextUtils.isEmpty(name)) {
            teamNameView.setText(name);
        }
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        }
        if (!TextUtils.isEmpty(phone)) {
            telView.setText(phone);
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showUploadResult(String msg) {
        // Treats the upload reply as the logo value and sends it in a logo-only update, which then
        // redraws the image through showTeamDetails.
        presenter.updateTeamInfo(teamId, msg, "", "", "");
    }

    @Override
    protected TeamContract.TeamPresenter createPresenter() {
        return new TeamPresenterImpl(this);
    }
}
