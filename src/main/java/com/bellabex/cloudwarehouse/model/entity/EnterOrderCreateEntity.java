/*
 * Plain data holder with a single senid string.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class EnterOrderCreateEntity {

    public String senid;
}
