/*
 * Holds a count plus a creator name and a creation time, all strings.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CheckRecordEntity {

    public String num;
    public String createname;
    public String createtime;
}
