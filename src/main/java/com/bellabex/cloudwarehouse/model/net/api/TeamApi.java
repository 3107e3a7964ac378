/*
 * Wraps the team service as a lazily created singleton whose instance is built once by the holder
 * class. Calls that yield a team, team info or role list pass through the inherited unwrap.
 * Membership, role and info updates and team deletion return a bare HttpResponse through
 * mapResponse.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.RoleEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class TeamApi extends BaseRepository {

    /**
     * Fully qualified because the facade shares the simple name TeamApi with the service
     * interface.
     */
    private com.bellabex.cloudwarehouse.model.net.service.TeamApi api;

    /**
     * The service comes from getTeamService instead of createService. The field type has to
     * match that getter's return type.
     */
    private TeamApi() {
        api = ApiClient.getInstance().getTeamService();
    }

    public static TeamApi getInstance() {
        return TeamApiHolder.INSTANCE;
    }

    private static class TeamApiHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        private static final TeamApi INSTANCE = new TeamApi();
    }

    public Observable<TeamInfoEntity> loadTeamInfo(String tid) {
        return unwrap(api.getTeamInfo(tid));
    }

    public Observable<HttpResponse> addTeamMember(String team_id, String uid) {
        return mapResponse(api.addTeamUser(team_id, uid));
    }

    public Observable<HttpResponse> updateTeamMember(String team_id, String uid, String roleCodes) {
        // roleCodes travels as a single String, sent as the caller built it.
        return mapResponse(api.updateTeamUserRole(team_id, uid, roleCodes));
    }

    public Observable<TeamEntity> createTeam(String logoUrl, String teamName, String teamAddress, String teamPhone) {
        // Returns the created team through unwrap. updateTeamInfo below returns only the
        // HttpResponse.
        return unwrap(api.createTeam(logoUrl, teamName, teamAddress, teamPhone));
    }

    public Observable<HttpResponse> updateTeamInfo(String team_id, String logoUrl, String teamName, String teamAddress, String teamPhone) {
        return mapResponse(api.updateTeamInfo(team_id, logoUrl, teamName, teamAddress, teamPhone));
    }

    public Observable<HttpResponse> deleteTeam(String team_id) {
        // Calls cancelTeam on the service.
        return mapResponse(api.cancelTeam(team_id));
    }

    public Observable<HttpResponse> removeTeamMember(String team_id, String uid) {
        // Takes the same team_id and uid pair as addTeamMember.
        return mapResponse(api.removeTeamUser(team_id, uid));
    }

    public Observable<List<RoleEntity>> loadTeamRoles(String team_id) {
        return unwrap(api.getRoleList(team_id));
    }
}
