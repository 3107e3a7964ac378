package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.RoleEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

/**
 * This class has the same simple name as the service it wraps, so the field type is fully
 * qualified.
 */
public class TeamApi extends BaseRepository {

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

    /**
     * The holder is initialized on the first getInstance call, so the single instance is built
     * lazily, once.
     */
    private static class TeamApiHolder {
        private static final TeamApi INSTANCE = new TeamApi();
    }

    public Observable<TeamInfoEntity> loadTeamInfo(String hashid) {
        return unwrap(api.getTeamInfo(hashid));
    }

    public Observable<HttpResponse> addTeamMember(String team_id, String hashid) {
        return mapResponse(api.addTeamUser(team_id, hashid));
    }

    public Observable<HttpResponse> updateTeamMember(String team_id, String hashid, String name) {
        return mapResponse(api.updateTeamUserRole(team_id, hashid, name));
    }

    /**
     * Only creation returns an entity. Update, delete and member changes return just the response.
     */
    public Observable<TeamEntity> createTeam(String name, String abbreviation, String city, String province) {
        return unwrap(api.createTeam(name, abbreviation, city, province));
    }

    public Observable<HttpResponse> updateTeamInfo(String team_id, String name, String abbreviation, String city, String province) {
        return mapResponse(api.updateTeamInfo(team_id, name, abbreviation, city, province));
    }

    public Observable<HttpResponse> deleteTeam(String team_id) {
        return mapResponse(api.cancelTeam(team_id));
    }

    public Observable<HttpResponse> removeTeamMember(String team_id, String hashid) {
        return mapResponse(api.removeTeamUser(team_id, hashid));
    }

    public Observable<List<RoleEntity>> loadTeamRoles(String team_id) {
        return unwrap(api.getRoleList(team_id));
    }
}
