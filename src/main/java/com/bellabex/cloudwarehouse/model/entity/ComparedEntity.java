/*
 * Four int fields, num, scaned, packleft and comparedstatus; data only.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class ComparedEntity {

    public int num;
    public int scaned;
    public int packleft;
    public int comparedstatus;
}
