/*
 * Presenter for team creation. Each method fires one request and, when the response returns,
 * forwards the result to the view if the view is still attached. createTeam calls
 * TeamApi.createTeam and reports the new team through onTeamCreated. uploadLogo sends the image
 * part through UserApi.uploadAvatar and reports the returned URL through onLogoUploaded. Only
 * onNext is overridden, so other outcomes are left to BaseObserver.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.create;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.TeamApi;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;

import okhttp3.MultipartBody;

public class CreateTeamPresenter extends BasePresenter<TeamCreateContract.TeamCreateView> implements TeamCreateContract.Presenter {

    public CreateTeamPresenter(TeamCreateContract.TeamCreateView view) {
        super(view);
    }

    @Override
    public void createTeam(String logoUrl, String name, String address, String tel) {
        TeamApi.getInstance()
                .createTeam(logoUrl, name, address, tel)
                .subscribe(new BaseObserver<TeamEntity>() {
                    @Override
                    public void onNext(TeamEntity team) {
                        // This check stops a response that arrives after the view has detached
                        // from reaching it.
                        if (CreateTeamPresenter.this.isViewAttached()) {
                            CreateTeamPresenter.this.getView()
                            .onTeamCreated(team);
                        }
                    }
                });
    }

    @Override
    public void uploadLogo(MultipartBody.Part part) {
        // The logo goes through the same upload call as the user avatar.
        UserApi.getInstance()
                .uploadAvatar(part)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String logoUrl) {
                        if (CreateTeamPresenter.this.isViewAttached()) {
                            CreateTeamPresenter.this.getView()
                            .onLogoUploaded(logoUrl);
                        }
                    }
                });
    }
}
