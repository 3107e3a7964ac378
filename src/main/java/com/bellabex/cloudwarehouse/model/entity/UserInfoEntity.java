/*
 * User profile with a message count, the current team and a list of teams, all as TeamEntity.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class UserInfoEntity {

    public String nick_name;
    public String user_name;
    public String phone;
    public String logo_url;
    public int msg_amount; // 0代表没消息，大于零代表有消息
    public TeamEntity current_team;
    public List<TeamEntity> team;
}
