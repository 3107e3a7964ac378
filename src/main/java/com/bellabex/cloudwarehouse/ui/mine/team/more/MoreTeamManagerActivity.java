/*
 * Screen listing the signed-in user's teams, with actions to open a team, create one and switch
 * the current team. Teams are reloaded through the presenter on every resume and on
 * pull-to-refresh, and each result replaces the adapter's list. That list is the one source for
 * the picker labels, the switch index and the click target. A team returned from the create screen
 * is put at the top without a reload, and a successful switch updates the is_current flags
 * locally.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.ui.mine.team.TeamManageActivity;
import com.bellabex.cloudwarehouse.ui.mine.team.create.CreateTeamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 * 团队管理
 */
public class MoreTeamManagerActivity extends BaseMvpActivity<MoreTeamContract.MoreTeamPresenter>
        implements View.OnClickListener, MoreTeamContract.MoreTeamView {

    private ImageButton backBtn;
    private TextView titleView;
    private TextView rightView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Button createButton;
    private TextView emptyView;
    private MoreTeamAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreTeamManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the team detail screen keyed by the team's tid.
     */
    private void openTeam(TeamEntity team) {
        TeamManageActivity.start(this, team.tid);
    }

    private void initViews() {
        backBtn = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        rightView = findViewById(R.id.right);
        recyclerView = findViewById(R.id.team_rv);
        refreshLayout = findViewById(R.id.team_srl);
        createButton = findViewById(R.id.create_btn);
        emptyView = findViewById(R.id.empty_tv);

        titleView.setText("团队管理");
        rightView.setText("切换团队");
        rightView.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        rightView.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Pull-to-refresh runs the same load as onResume; onTeamsLoaded clears the refreshing
        // state.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTeams();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoreTeamAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(team -> openTeam(team));
    }

    @Override
    protected MoreTeamContract.MoreTeamPresenter createPresenter() {
        return new MoreTeamPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_team_manager);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume rather than only on create refreshes the list after returning
        // from the team detail or create screens.
        presenter.loadTeams();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.right: {
                // Labels are built in the adapter's order, so picker index options1 is also the index
                // into teams and the index later passed to onTeamSwitched. With no teams loaded
                // (yet) there is nothing to pick.
                ArrayList<String> list = new ArrayList<>();
                final List<TeamEntity> teams = adapter.getTeams();
                if (teams == null || teams.isEmpty()) {
                    break;
                }
                for (TeamEntity entity : teams) {
                    list.add(entity.team_name);
                }
                showOptionsPicker("切换团队",
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                                // options1 is the chosen row, read from the teams list captured
                                // when the picker opened, so the tid and the index both come from
                                // that same list.
                                TeamEntity team = teams.get(options1);
                                presenter.switchTeam(team.tid, options1);
                            }
                        }, list, null, null);
                break;
            }
            case R.id.create_btn: {
                // Request code 100 is what onActivityResult matches to pick up the created team.
                CreateTeamActivity.start(this, 100);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an Intent carries no team, so nothing is added.
        if (data == null) {
            return;
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The created team arrives as a Parcelable under the key "team" and is inserted at the
            // top of the list.
            TeamEntity team = data.getParcelableExtra("team");
            adapter.addTeam(team);
        }
    }

    @Override
    public void onTeamSwitched(int index) {
        // Clears the flag on every team, then sets it only at the chosen index, so exactly one row
        // shows the current tag; e.g. choosing index 2 of 4 teams leaves flags 0, 0, 1, 0.
        List<TeamEntity> teams = adapter.getTeams();
        for (TeamEntity team : teams) {
            team.is_current = 0;
        }
        TeamEntity teamEntity = teams.get(index);
        teamEntity.is_current = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTeamsLoaded(UserInfoEntity entity) {
        // Stops the refresh indicator whether the load came from a swipe or from onResume, then
        // replaces the list with the user's team list.
        refreshLayout.setRefreshing(false);
        adapter.setTeams(entity.team);
    }
}
