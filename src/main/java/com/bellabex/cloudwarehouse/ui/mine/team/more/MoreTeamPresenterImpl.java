/*
 * Connects the team screen to the user API. loadTeams fetches the current user's info, saves it
 * through UserManager before the view sees it, and passes it to onTeamsLoaded. switchTeam asks the
 * server to make a team current and then echoes the caller's index back to onTeamSwitched. Both
 * results reach the view only while one is attached, so a screen that has gone away is not called.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.more;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class MoreTeamPresenterImpl extends BasePresenter<MoreTeamContract.MoreTeamView>
        implements MoreTeamContract.MoreTeamPresenter {

    public MoreTeamPresenterImpl(MoreTeamContract.MoreTeamView view) {
        super(view);
    }

    /**
     * Declared to throw Exception so it can be used inside doOnNext, whose consumer is allowed to
     * throw.
     */
    private static void saveUserInfo(UserInfoEntity user) throws Exception {
        UserManager.save(user);
    }

    @Override
    public void switchTeam(String tid, final int index) {
        // Only the tid goes to the server; index is kept just to tell the view which row to mark
        // once the call succeeds.
        UserApi.getInstance().setCurrentTeam(tid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (isViewAttached()) {
                            getView().onTeamSwitched(index);
                        }
                    }
                });
    }

    @Override
    public void loadTeams() {
        // Saving in doOnNext runs before the subscriber's onNext, so the stored user is up to date
        // by the time the view refreshes.
        UserApi.getInstance().loadCurrentUserInfo()
                .doOnNext(userInfoEntity -> saveUserInfo(userInfoEntity))
                .subscribe(new BaseObserver<UserInfoEntity>() {

                    @Override
                    public void onNext(UserInfoEntity user) {
                        if (isViewAttached()) {
                            getView().onTeamsLoaded(user);
                        }
                    }
                });
    }
}
