/*
 * Screen for managing one team member. It shows the member's nickname, lists the team's roles as
 * checkboxes with the member's current roles pre-ticked, and offers save and remove actions. Team
 * id, user id, nickname and current roles come from the launch intent. onCreate then asks the
 * presenter for all team roles, and showRoles ticks the matching ones before handing the list to
 * RoleAdapter. Each checkbox change rebuilds two StringBuilders from the whole list: comma-joined
 * role codes for saving, and the deduplicated permission names shown in the detail text. Save and
 * remove go through the presenter, and either one closes the screen on success.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.RoleEntity;
import com.bellabex.cloudwarehouse.model.entity.RolesEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseMvpActivity implements
        View.OnClickListener,
        MemberContract.MemberView {

    private ImageButton leftBtn;
    private TextView titleTv;
    private TextView rightTv;

    private TextView nicknameTv;
    private TextView authorityDetailTv;
    private Button saveBtn;
    private RecyclerView roleRv;

    private RoleAdapter roleAdapter;

    /**
     * Both ids come from the intent and are sent unchanged with the save and remove calls; teamId
     * also loads the roles.
     */
    private String teamId;
    private String userId;
    private String nickname;
    /**
     * Scratch buffers rebuilt on every checkbox change: each code is followed by ",", and each
     * name by a newline, so the trailing separator is trimmed when the buffer is used.
     */
    private StringBuilder selectedUrlNames;
    private StringBuilder selectedRoles;
    /**
     * The member's current roles from the intent, used only to pre-tick matching codes in
     * showRoles.
     */
    private ArrayList<RolesEntity> roles;

    public static void start(Context context, String teamId, String userId, String nickname, ArrayList<RolesEntity> roles) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("tid", teamId);
        intent.putExtra("uid", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("roles_a", roles);
        context.startActivity(intent);
    }

    private void initViews() {

        leftBtn = (ImageButton)findViewById(R.id.left);
        titleTv = (TextView)findViewById(R.id.title);
        rightTv = (TextView)findViewById(R.id.right);

        nicknameTv = (TextView)findViewById(R.id.member_nickname_tv);
        roleRv = (RecyclerView)findViewById(R.id.role_rv);

        authorityDetailTv = (TextView)findViewById(R.id.authority_detail_tv);
        saveBtn = (Button)findViewById(R.id.save_btn);

        // Lets the permission text scroll within its own bounds when it is longer than the view.
        authorityDetailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTv.setText("成员管理");

        rightTv.setText("移除团队");
        rightTv.setVisibility(View.VISIBLE);

        leftBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        roleRv.setLayoutManager(new LinearLayoutManager(this));
        roleAdapter = new RoleAdapter();
        roleRv.setAdapter(roleAdapter);
        // A toggle reaches onRoleCheckedChanged only after the adapter has written the new state
        // into that role's isRoleSelected.
        roleAdapter.setListener(this::onRoleCheckedChanged);
    }

    // Rebuilds the selected role codes and the merged list of permission names
    private void onRoleCheckedChanged(int position, boolean isChecked) {
        // Both buffers are cleared and rebuilt from the whole adapter list, so the result never
        // depends on which checkbox changed.
        selectedUrlNames.delete(0, selectedUrlNames.length());
        selectedRoles.delete(0, selectedRoles.length());
        List<RoleEntity> roles = roleAdapter.getRoles();
        for (RoleEntity role : roles) {
            if (role.isRoleSelected) {
                selectedRoles.append(role.role_code).append(",");
            } else {
                continue;
            }
            // Only selected roles reach this loop; their permission names are merged across roles.
            for (String urlName : role.role_url_names) {
                // The leading newline puts every stored name between two newlines, so only whole
                // names match. With the buffer "read\nwrite\n", "write" is skipped while "rite" is
                // still added.
                if (("\n" + selectedUrlNames).contains("\n" + urlName + "\n")) {
                    continue;
                }
                selectedUrlNames.append(urlName).append("\n");
            }
        }

        String detail = null;
        // Drops the final newline. With nothing selected, index is -1 and detail stays null, which
        // shows empty text.
        int index = selectedUrlNames.lastIndexOf("\n");
        if (index > -1) {
            detail = selectedUrlNames.substring(0, index);
        }
        authorityDetailTv.setText(detail);
    }

    /**
     * Runs from the confirm dialog's listener, not straight from the click.
     */
    private void removeMember() {
        ((MemberContract.Presenter) this.presenter).removeMember(teamId, userId);
    }

    @Override
    protected IPresenter createPresenter() {
        return createMemberPresenter();
    }

    protected MemberContract.Presenter createMemberPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    public void showRoles(List<RoleEntity> roles) {
        // A role is ticked when its code matches any code in the intent's roles; flags are only
        // ever set to true here.
        for (RoleEntity role : roles) {
            String code = role.role_code;
            for (RolesEntity r : this.roles) {
                if (code.equals(r.role_code)) {
                    role.isRoleSelected = true;
                }
            }
        }
        // The adapter keeps this same list, so later toggles write into these objects.
        roleAdapter.setRoles(roles);
    }

    @Override
    public void onRemoveResult(boolean successful, String msg) {
        ToastUtils.showToast(msg);
        if (successful) {
            this.finish();
        }
    }

    @Override
    public void onSaveResult(boolean successful, String msg) {
        ToastUtils.showToast(msg);
        if (successful) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.left == id) {
            this.finish();
        } else if (R.id.right == id) {
            // An existing dialog under the "remove" tag is reused rather than stacking a second
            // one; only a newly created dialog gets its listener set here.
            ConfirmDialog dialog = (ConfirmDialog)getSupportFragmentManager().findFragmentByTag("remove");
            if (dialog == null) {
                dialog = ConfirmDialog
                        .newInstance("确定将此成员从团队中移除?");
                dialog.setConfirmListener(this::removeMember);
            }
            dialog.show(getSupportFragmentManager(), "remove");
        } else if (R.id.save_btn == id) {
            // "0000" is sent when no role is selected
            String roleCodes = "0000";
            // Each code is followed by a comma, for example "A,B," gives index 3 and roleCodes
            // "A,B".
            int index = selectedRoles.lastIndexOf(",");
            if (index > -1) {
                roleCodes = selectedRoles.substring(0, index);
            }
            ((MemberContract.Presenter) this.presenter).saveRoles(teamId, userId, roleCodes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        // The buffers are created before initViews wires up the listener that writes into them.
        selectedUrlNames = new StringBuilder();
        selectedRoles = new StringBuilder();
        Intent intent = getIntent();
        teamId = intent.getStringExtra("tid");
        userId = intent.getStringExtra("uid");
        nickname = intent.getStringExtra("nickname");
        // Read before loadRoles is called, because showRoles compares the loaded roles against
        // this list when the response arrives.
        roles = intent.getParcelableArrayListExtra("roles_a");
        initViews();

        nicknameTv.setText(nickname);
        ((MemberContract.Presenter) this.presenter).loadRoles(teamId);
    }
}
