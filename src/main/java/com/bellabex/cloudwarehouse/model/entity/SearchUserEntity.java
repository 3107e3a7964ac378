/*
 * Holds one user search hit: uid, phone, user name, logo url and nick name.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class SearchUserEntity {

    public String uid;
    public String phone;
    public String user_name;
    public String logo_url;
    public String nick_name;
}
