/*
 * Pairs the team-creation view with its presenter: the presenter is given the form values or the
 * image part, and it answers through two view callbacks, onTeamCreated with the saved team and
 * onLogoUploaded with the logo URL.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.create;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;

import okhttp3.MultipartBody;

public interface TeamCreateContract {

    interface TeamCreateView extends IView {

        void onTeamCreated(TeamEntity team);

        void onLogoUploaded(String logoUrl);
    }

    interface Presenter extends IPresenter< TeamCreateView > {

        void createTeam(String logoUrl, String name, String address, String tel);

        void uploadLogo(MultipartBody.Part part);
    }
}
