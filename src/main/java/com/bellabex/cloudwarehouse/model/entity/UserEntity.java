/*
 * Plain holder for a user's hashid, uid and user_name strings.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class UserEntity {

    public String hashid;
    public String uid;
    public String user_name;
}
