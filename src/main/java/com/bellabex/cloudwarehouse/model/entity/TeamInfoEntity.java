/*
 * Detailed team data: team fields plus two member lists, admin_user and common_user, whose
 * UserBean entries carry their own role lists.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.ArrayList;
import java.util.List;

public class TeamInfoEntity {

    public int is_admin;
    public int is_owner;

    public String logo_url;
    public String team_name;
    public String team_phone;
    public String team_address;
    public String tid;
    public int epc_admin;

    public List<UserBean> admin_user;
    public List<UserBean> common_user;

    public static class UserBean {
        /**
         * Each user's roles use the same RolesEntity type as TeamEntity.team_role.
         */
        public ArrayList<RolesEntity> roles;
        public String logo_url;
        public String nick_name;
        public String user_name;
        public String phone;
        public String uid;
    }

}
