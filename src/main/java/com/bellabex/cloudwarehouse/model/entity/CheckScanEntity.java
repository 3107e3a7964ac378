/*
 * Three string fields, num, left and checked, with no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CheckScanEntity {

    public String num;
    public String left;
    public String checked;

}
