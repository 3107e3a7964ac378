/*
 * Team management screen for the team whose id arrives in the "tid" extra. Each time the activity
 * resumes it asks the presenter for team info, so changes made in the member, add-member or
 * team-material screens appear on return. The reply in showTeamInfo is stored in teamInfo and
 * decides which controls owners and admins see. Dissolving the team goes through a confirmation
 * dialog before deleteTeam is called. Any message the presenter reports through showMessage is
 * toasted and closes the screen. Member rows, the add button and the team-material card each open
 * their own screen.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.ui.dialog.BreakTeamDialog;
import com.bellabex.cloudwarehouse.ui.mine.team.member.MemberActivity;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class TeamManageActivity extends BaseMvpActivity implements View.OnClickListener, TeamContract.TeamView {
    /*团队管理*/
    private TextView rightBtn;

    public static void start(Context context, String tid) {

        Intent intent = new Intent(context, TeamManageActivity.class);
        intent.putExtra("tid", tid);

        context.startActivity(intent);
    }

    private ImageView avatarIv;
    private TextView companyNameTv;
    private TextView teamIdTv;
    private TextView telTv;
    private TextView addressTv;
    private ImageView arrowIv;
    private RecyclerView teamRv;
    private TeamMemberAdapter memberAdapter;
    private String teamId;
    private AppCompatButton addMemberBtn;
    /**
     * Latest team info from showTeamInfo. It is null until the first load returns, so the click
     * paths check it before use.
     */
    private TeamInfoEntity teamInfo;
    private ConstraintLayout teamMaterialCl;

    /**
     * The adapter position is looked up in the common_user list, and that member's uid, nickname
     * and roles are passed to MemberActivity.
     */
    private void showMember(int position) {

        TeamInfoEntity.UserBean user = teamInfo.common_user.get(position);
        MemberActivity.start(this, teamId, user.uid, user.nick_name, user.roles);
    }

    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title);
        rightBtn = (TextView) findViewById(R.id.right);
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        teamIdTv = (TextView) findViewById(R.id.team_id_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        arrowIv = (ImageView) findViewById(R.id.arrow_iv);
        teamRv = (RecyclerView) findViewById(R.id.team_rv);
        addMemberBtn = (AppCompatButton) findViewById(R.id.add_member_btn);
        teamMaterialCl = (ConstraintLayout) findViewById(R.id.team_material_cl);

        title.setText("团队管理");
        rightBtn.setText("解散团队");

        findViewById(R.id.left).setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        addMemberBtn.setOnClickListener(this);
        teamMaterialCl.setOnClickListener(this);

        teamRv.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new TeamMemberAdapter();
        teamRv.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener((position) -> showMember(position));
    }

    @Override
    protected void onResume() {

        super.onResume();

        ((TeamContract.TeamPresenter) presenter).loadTeamInfo(teamId);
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

    }

    @Override
    public void showAddMemberResult(String msg) {


    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
        finish();
    }

    @Override
    public void showUploadResult(String result) {

    }

    @Override
    public void showTeamDetails(String logoUrl, String name, String address, String phone) {

    }

    /**
     * Dissolving the team is sent through the presenter's deleteTeam with this team's id.
     */
    private void dissolveTeam() {

        ((TeamContract.TeamPresenter) presenter).deleteTeam(teamId);
    }

    @Override
    public void showTeamInfo(TeamInfoEntity team) {

        teamInfo = team;

        // These flags are integers, and any non-zero value counts as true. For example, with
        // is_owner 0 and is_admin 1, the dissolve button and the arrow are hidden, while the add
        // button is shown and the member list is editable.
        rightBtn.setVisibility(team.is_owner != 0 ? View.VISIBLE : View.GONE);

        arrowIv.setVisibility(isOwner() ? View.VISIBLE : View.GONE);

        addMemberBtn.setVisibility(team.is_owner != 0 || team.is_admin != 0 ? View.VISIBLE : View.GONE);

        Glide.with(this)
                .load(team.logo_url)
                .placeholder(R.drawable.icon_avatar_default)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                .into(avatarIv);

        companyNameTv.setText(team.team_name);
        telTv.setText(team.team_phone);
        addressTv.setText(team.team_address);
        memberAdapter.setEditable(team.is_admin != 0 || team.is_owner != 0);
        memberAdapter.setData(team.admin_user, team.common_user);
    }

    /**
     * Reads teamInfo without a null check, so it may only be called after showTeamInfo has stored
     * a value.
     */
    public boolean isOwner() {

        return teamInfo.is_owner != 0;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.left) {
            finish();
        } else if (id == R.id.right) {

            // This repeats the owner check from showTeamInfo and also covers taps made before team
            // info has loaded.
            if (teamInfo == null || teamInfo.is_owner == 0) {
                ToastUtils.show("您无此权限");
                return;
            }

            FragmentManager fm = getSupportFragmentManager();

            // An existing dialog under the "break" tag is reused instead of a second one being
            // created.
            BreakTeamDialog dialog = (BreakTeamDialog) fm.findFragmentByTag("break");

            if (dialog == null) {
                dialog = BreakTeamDialog.newInstance();
            }

            dialog.show(fm, "break");
            // The listener is set on every tap, so a reused dialog still calls dissolveTeam on
            // this screen.
            dialog.setListener(() -> {

                // 解散团队
                dissolveTeam();
            });

        } else if (id == R.id.add_member_btn) {

            // 添加成员
            AddMemberActivity.start(this, teamId);
        } else if (id == R.id.team_material_cl) {

            // 团队资料
            if (teamInfo != null && isOwner()) {

                // Only the owner can open the material screen, and only after info has loaded. It
                // is handed the current id, logo, name, phone and address.
                TeamMaterialActivity.start(
                        this,
                        teamInfo.tid,
                        teamInfo.logo_url,
                        teamInfo.team_name,
                        teamInfo.team_phone,
                        teamInfo.team_address);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);

        // Read before initViews and onResume, because the first loadTeamInfo call uses it.
        teamId = getIntent().getStringExtra("tid");

        initViews();
    }
}
