/*
 * Plain data holder with one confirmid string and no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CheckInitEntity {

    public String confirmid;
}
