/*
 * Lets the user look up someone by phone number and add them to the team whose id arrives in the
 * "tid" extra. The search button sends the trimmed phone text to the team presenter.
 * showSearchUser then either hides the user card or fills it and records that user's uid. The add
 * button passes the stored team id and this uid to addMember, and the outcome comes back through
 * showAddMemberResult. The other TeamView callbacks belong to the shared contract and do nothing
 * on this screen.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class AddMemberActivity extends BaseMvpActivity implements View.OnClickListener, TeamContract.TeamView {
    /*添加成员*/

    private ImageButton backBtn;
    /**
     * Read from the "tid" extra in onCreate. That key must match the one written by start.
     */
    private String teamId;

    public static void start(Context context, String tid) {

        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("tid", tid);

        context.startActivity(intent);
    }

    private TextView titleTv;
    private ClearEditText telEt;
    private Button searchBtn;
    private ImageView memberIv;
    private TextView memberNameTv;
    private TextView memberTelTv;
    private Button addMemberBtn;
    private View userCl;
    /**
     * Uid of the user found by the last search. It is null before any search and empty after a
     * search that found no one, and the add button sends it unchanged.
     */
    private String uid;

    private void initViews() {

        backBtn = (ImageButton) findViewById(R.id.left);
        titleTv = (TextView) findViewById(R.id.title);
        telEt = (ClearEditText) findViewById(R.id.tel_et);
        searchBtn = (Button) findViewById(R.id.search_btn);
        memberIv = (ImageView) findViewById(R.id.member_iv);
        memberNameTv = (TextView) findViewById(R.id.member_name_tv);
        memberTelTv = (TextView) findViewById(R.id.member_tel_tv);
        addMemberBtn = (Button) findViewById(R.id.add_member_btn);
        userCl = findViewById(R.id.user_cl);

        titleTv.setText("添加成员");

        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        addMemberBtn.setOnClickListener(this);
    }

    @Override
    protected IPresenter createPresenter() {
        return createTeamPresenter();
    }

    protected TeamContract.TeamPresenter createTeamPresenter() {
        return new TeamPresenterImpl(this);
    }

    @Override
    public void showSearchUser(SearchUserEntity user) {

        if (user == null) {
            // INVISIBLE rather than GONE keeps the card's space in the layout. Clearing uid stops
            // the previously found user from being added after a search that returns nothing.
            userCl.setVisibility(View.INVISIBLE);
            uid = "";
        } else {

            uid = user.uid;
            userCl.setVisibility(View.VISIBLE);
            // The avatar loads asynchronously, showing the default placeholder until it arrives,
            // and is cropped to a circle.
            Glide.with(this)
                    .load(user.logo_url)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                    .into(memberIv);
            memberNameTv.setText(user.nick_name);
            memberTelTv.setText(user.phone);
        }
    }

    @Override
    public void showAddMemberResult(String msg) {
        // In this screen showAddMemberResult only shows the given string as a toast.
        ToastUtils.show(msg);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showUploadResult(String result) {

    }

    @Override
    public void showTeamDetails(String logoUrl, String name, String address, String phone) {

    }

    @Override
    public void showTeamInfo(TeamInfoEntity team) {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.left) {
            finish();
        } else if (id == R.id.search_btn) {

            // The phone text is trimmed, so leading or trailing spaces never reach the search.
            String tel = telEt.getText().toString().trim();

            ((TeamContract.TeamPresenter) presenter).searchUser(tel);
        } else if (id == R.id.add_member_btn) {

            ((TeamContract.TeamPresenter) presenter).addMember(teamId, uid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);

        // Read before initViews. It stays null if the activity was started without the extra.
        teamId = getIntent().getStringExtra("tid");

        initViews();
    }
}
