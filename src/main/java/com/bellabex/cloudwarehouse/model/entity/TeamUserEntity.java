/*
 * Pairs a show_uid with a username; plain data, no logic.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * @information 团队用户实体
 */
public class TeamUserEntity {

    public String show_uid;
    public String username;
}
