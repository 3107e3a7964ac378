package com.bellabex.cloudwarehouse.util;

import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;

/**
 * Whether the user may create in/out orders: the current team's owner or an admin, or a member
 * who has been given at least one role in it.
 */
public class PermissionUtils {

    public static boolean hasPermission() {
        UserInfoEntity info = UserManager.getUserInfo();
        TeamEntity team = info == null ? null : info.current_team;
        if (team == null) {
            return false;
        }
        return team.is_owner != 0 || team.is_admin != 0
                || (team.team_role != null && !team.team_role.isEmpty());
    }
}
