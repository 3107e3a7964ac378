/*
 * Runs each team request through TeamApi or UserApi and passes the result to the view. Every call
 * subscribes a BaseObserver whose onNext casts the untyped item to the expected type and hands it
 * to a helper. Every helper calls the view only when isViewAttached returns true. The replies
 * chain with TeamMaterialActivity: the string result of uploadLogo comes back through
 * showUploadResult, which calls updateTeamInfo with it as the logo.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.TeamApi;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import okhttp3.MultipartBody;

public class TeamPresenterImpl extends BasePresenter<TeamContract.TeamView> implements TeamContract.TeamPresenter {

    public TeamPresenterImpl(TeamContract.TeamView view) {
        super(view);
    }

    @Override
    public void loadTeamInfo(String teamId) {
        TeamApi.getInstance().loadTeamInfo(teamId).subscribe(new BaseObserver() {
            // Each helper is a plain method on the anonymous observer and is called only from its
            // onNext.
            public void onTeamInfoLoaded(TeamInfoEntity teamInfoEntity) {
                if (isViewAttached()) {
                    getView().showTeamInfo(teamInfoEntity);
                }
            }

            @Override
            public void onNext(Object o) {
                onTeamInfoLoaded((TeamInfoEntity) o);
            }
        });
    }

    @Override
    public void addMember(String teamId, String uid) {
        // Adds a member by team id and uid, then hands the reply message to showAddMemberResult.
        TeamApi.getInstance().addTeamMember(teamId, uid).subscribe(new BaseObserver() {
            public void onMemberAdded(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    getView().showAddMemberResult(httpResponse.msg);
                }
            }

            @Override
            public void onNext(Object o) {
                onMemberAdded((HttpResponse) o);
            }
        });
    }

    @Override
    public void updateTeamInfo(String id, String logo, String name, String address, String phone) {
        // All five arguments go to TeamApi as given, and callers pass empty strings for the fields
        // they are not changing.
        TeamApi.getInstance().updateTeamInfo(id, logo, name, address, phone).subscribe(new BaseObserver() {
            public void onTeamUpdated(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    // Echoes the values this call sent, not anything from the response. Empty
                    // arguments therefore reach showTeamDetails as empty and are skipped there.
                    getView().showTeamDetails(logo,name,address,phone);
                }
            }

            @Override
            public void onNext(Object o) {
                onTeamUpdated((HttpResponse) o);
            }
        });
    }

    @Override
    public void uploadLogo(MultipartBody.Part part) {
        UserApi.getInstance().uploadAvatar(part).subscribe(new BaseObserver() {
            public void onLogoUploaded(String result) {
                if (isViewAttached()) {
                    getView().showUploadResult(result);
                }
            }

            @Override
            public void onNext(Object o) {
                // The upload result arrives as a plain string and is passed on unchanged.
                onLogoUploaded((String) o);
            }
        });
    }

    @Override
    public void searchUser(String phone) {
        UserApi.getInstance().searchUsers(phone).subscribe(new BaseObserver() {
            public void onSearchResult(SearchUserEntity searchUserEntity) {
                if (isViewAttached()) {
                    getView().showSearchUser(searchUserEntity);
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                // On failure the parent handling runs first. The view then gets null in place of a
                // result, through the same callback a success uses.
                super.showError(errorCode, errorMsg);
                if (isViewAttached()) {
                    getView().showSearchUser(null);
                }
            }

            @Override
            public void onNext(Object o) {
                onSearchResult((SearchUserEntity) o);
            }
        });
    }

    @Override
    public void deleteTeam(String teamId) {
        TeamApi.getInstance().deleteTeam(teamId).subscribe(new BaseObserver() {
            public void onTeamDeleted(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    // Deletion reports only the response message, through showMessage.
                    getView().showMessage(httpResponse.msg);
                }
            }

            @Override
            public void onNext(Object o) {
                onTeamDeleted((HttpResponse) o);
            }
        });
    }
}
