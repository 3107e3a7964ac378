/*
 * Declares the view and presenter pair for the team screens. Each presenter method starts one
 * request for a team or a user, and its result comes back through one of the TeamView show
 * methods. In the implementation shown, updateTeamInfo answers through showTeamDetails, uploadLogo
 * through showUploadResult, searchUser through showSearchUser and deleteTeam through showMessage.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;

import okhttp3.MultipartBody;

public interface TeamContract {

    interface TeamView extends IView {

        void showSearchUser(SearchUserEntity searchUserEntity);

        void showTeamInfo(TeamInfoEntity teamInfoEntity);

        void showAddMemberResult(String msg);

        void showTeamDetails(String logoUrl,String name,String address,String phone);

        void showMessage(String msg);

        void showUploadResult(String msg);
    }

    interface TeamPresenter extends IPresenter<TeamView> {

        /**
         * 加载团队信息
         */
        void loadTeamInfo(String teamId);

        /**
         * 添加成员
         */
        void addMember(String teamId, String uid);

        /**
         * 更新团队资料
         */
        void updateTeamInfo(String id, String logo, String name, String address, String phone);

        /**
         * Takes a multipart part that is already built, so the caller chooses the form field name
         * and the file.
         */
        void uploadLogo(MultipartBody.Part part);

        void searchUser(String phone);

        void deleteTeam(String teamId);

    }
}
