/*
 * Presenter for the member screen. Each method makes one TeamApi call and, if the view is still
 * attached when the response arrives, passes the result on. loadRoles hands the role list to
 * showRoles. removeMember and saveRoles turn the response into a success flag plus message for
 * onRemoveResult and onSaveResult. Only onNext is overridden, so other outcomes are left to
 * BaseObserver.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.member;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.RoleEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.TeamApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class MemberPresenter extends BasePresenter<MemberContract.MemberView> implements MemberContract.Presenter {

    public MemberPresenter(MemberContract.MemberView view) {
        super(view);
    }

    @Override
    public void loadRoles(String teamId) {
        TeamApi.getInstance()
                .loadTeamRoles(teamId)
                .subscribe(new BaseObserver<List<RoleEntity>>() {
                    @Override
                    public void onNext(List<RoleEntity> list) {
                        // The attachment check keeps a late response away from a screen that has
                        // already closed.
                        if (MemberPresenter.this.isViewAttached()) {
                            MemberPresenter.this.getView().showRoles(list);
                        }
                    }
                });
    }

    @Override
    public void removeMember(String teamId, String userId) {
        TeamApi.getInstance()
                .removeTeamMember(teamId, userId)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (MemberPresenter.this.isViewAttached()) {
                            // A response code of 1 counts as success; any other code is reported
                            // as failure along with the server's message.
                            MemberPresenter.this.getView()
                                    .onRemoveResult(httpResponse.code == 1, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void saveRoles(String teamId, String userId, String roleCodes) {
        // roleCodes is forwarded exactly as given, including the value the view sends when no role
        // is selected.
        TeamApi.getInstance()
                .updateTeamMember(teamId, userId, roleCodes)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (MemberPresenter.this.isViewAttached()) {
                            MemberPresenter.this.getView()
                                    .onSaveResult(httpResponse.code == 1, httpResponse.msg);
                        }
                    }
                });
    }
}
