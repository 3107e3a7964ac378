/*
 * Screen for creating a team. The user picks a logo image and fills in name, address and telephone
 * through input dialogs, then saves. A taken photo is wrapped as a multipart part and sent through
 * the presenter's uploadLogo. The returned URL comes back in onLogoUploaded, is kept in logoUrl
 * and is shown circle-cropped. Save reads the three text views and the stored URL and calls
 * createTeam; on success onTeamCreated hands the team back to the starting activity and closes.
 * The presenter field comes from the base class and is cast to TeamCreateContract.Presenter, so
 * createPresenter must return that type.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.jph.takephoto.model.TResult;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateTeamActivity extends BaseMvpTakePhotoActivity implements
        View.OnClickListener,
        InputDialog.OnInputConfirmListener,
        TeamCreateContract.TeamCreateView {

    private ImageView logoIv;
    /**
     * The three text views are also the form's only storage: onInput writes into them and the save
     * branch reads them back.
     */
    private TextView teamNameTv;
    private TextView addressTv;
    private TextView telTv;

    /**
     * Stays empty until an upload succeeds, so createTeam receives an empty string when no logo
     * was picked; each later upload replaces it.
     */
    private String logoUrl = "";

    /**
     * Opens through startActivityForResult, so the caller gets RESULT_OK with the "team" extra in
     * onActivityResult when creation succeeds.
     */
    public static void start(AppCompatActivity parent, int requestCode) {
        Intent intent = new Intent(parent, CreateTeamActivity.class);
        parent.startActivityForResult(intent, requestCode);
    }

    /**
     * Must run after setContentView, since every lookup here targets the inflated layout; each row
     * and the save button are routed to onClick.
     */
    private void initViews() {
        TextView titleTv = (TextView)findViewById(R.id.title);

        logoIv = (ImageView)findViewById(R.id.logo_iv);
        teamNameTv = (TextView)findViewById(R.id.team_name_tv);
        addressTv = (TextView)findViewById(R.id.address_tv);
        telTv = (TextView)findViewById(R.id.tel_tv);

        titleTv.setText("创建团队");

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.logo_rl).setOnClickListener(this);
        findViewById(R.id.team_name_rl).setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
        findViewById(R.id.tel_rl).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    // input types: 2 = team name, 4 = address, 3 = telephone
    @Override
    public void onInput(int type, String value, String hint) {
        TextView view = null;
        if (2 == type) {
            view = teamNameTv;
        } else if (4 == type) {
            view = addressTv;
        } else if (3 == type) {
            view = telTv;
        } else {
            return;
        }
        view.setText(value);
    }

    @Override
    public void onTeamCreated(TeamEntity team) {
        ToastUtils.showToast("创建团队成功");
        // The team goes back in the result intent under the key "team"; TeamEntity must be
        // Serializable or Parcelable for putExtra to accept it.
        Intent intent = new Intent();
        intent.putExtra("team", team);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onLogoUploaded(String logoUrl) {
        // Kept so the next save sends the server's URL rather than a local file path.
        this.logoUrl = logoUrl;
        // Loads the image from the returned URL and circle-crops it through CircleCropTransform
        // before showing it in the logo view.
        Glide.with(this).load(logoUrl)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                .into(logoIv);
    }

    @Override
    protected IPresenter createPresenter() {
        return newTeamPresenter();
    }

    /**
     * Protected factory behind createPresenter. A subclass may override it, but the result must
     * implement TeamCreateContract.Presenter, because onClick and takeSuccess cast the presenter
     * to that type.
     */
    protected TeamCreateContract.Presenter newTeamPresenter() {
        return new CreateTeamPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.left == id) {
            this.finish();
        } else if (R.id.logo_rl == id) {
            // A successful pick or capture comes back through takeSuccess.
            this.showPhotoDialog();
        } else if (R.id.team_name_rl == id) {
            // The numbers passed here are the same types that onInput maps back to fields.
            showDefaultUserSetting(2);
        } else if (R.id.address_rl == id) {
            showDefaultUserSetting(4);
        } else if (R.id.tel_rl == id) {
            showDefaultUserSetting(3);
        } else if (R.id.save_btn == id) {
            // Values are trimmed and passed on without any local check, so empty rows reach
            // createTeam as empty strings.
            String teamName = teamNameTv.getText().toString().trim();
            String address = addressTv.getText().toString().trim();
            String tel = telTv.getText().toString().trim();
            ((TeamCreateContract.Presenter) this.presenter).createTeam(logoUrl, teamName, address, tel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_create_team);

        // Registers this activity with the base class; onInput is the InputDialog callback that it
        // implements.
        this.setSettingListener(this);
        initViews();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only defers to the base class; a failed pick leaves logoUrl and the shown logo
        // unchanged.
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed image's path is what gets uploaded, not the original.
        String path = result.getImage().getCompressPath();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the form field name "uploadname" and the file's own name; the
        // resulting URL arrives asynchronously in onLogoUploaded.
        MultipartBody.Part part = MultipartBody.Part.createFormData("uploadname", file.getName(), requestBody);
        ((TeamCreateContract.Presenter) this.presenter).uploadLogo(part);
    }
}
