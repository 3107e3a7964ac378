/*
 * Plain data holder with one count string, num, and no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class AuditNumEntity {

    public String num;

}
