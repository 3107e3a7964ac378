/*
 * Pairs the team list screen with its presenter: the presenter loads the user's teams and switches
 * the current team, then reports back through onTeamsLoaded and onTeamSwitched, the latter
 * carrying the list index the view chose.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.more;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;

public interface MoreTeamContract {

    interface MoreTeamView extends IView {
        void onTeamSwitched(int index);
        void onTeamsLoaded(UserInfoEntity user);
    }

    interface MoreTeamPresenter extends IPresenter<MoreTeamView> {
        void switchTeam(String tid, int index);
        void loadTeams();
    }
}
