/*
 * Defines the member screen's exchange. The presenter loads a team's roles, removes a member, or
 * saves a comma-joined role-code string. The view receives the role list, or a success flag with a
 * message for either change.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.member;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.RoleEntity;

import java.util.List;

public interface MemberContract {

    interface MemberView extends IView {
        void showRoles(List<RoleEntity> roles);

        void onRemoveResult(boolean successful, String msg);

        void onSaveResult(boolean successful, String msg);
    }

    interface Presenter extends IPresenter<MemberView> {
        void loadRoles(String teamId);

        void removeMember(String teamId, String userId);

        void saveRoles(String teamId, String userId, String roleCodes);
    }

}
