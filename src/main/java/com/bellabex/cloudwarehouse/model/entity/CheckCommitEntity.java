/*
 * Plain data holder with a single ckid string and no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CheckCommitEntity {

    public String ckid;
}
