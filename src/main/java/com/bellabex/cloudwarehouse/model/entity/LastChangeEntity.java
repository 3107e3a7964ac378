/*
 * Holds two string values, last_num and changenum, with no logic.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class LastChangeEntity {

    public String last_num;
    public String changenum;
}
