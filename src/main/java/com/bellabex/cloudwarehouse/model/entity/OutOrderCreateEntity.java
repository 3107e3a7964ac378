/*
 * Holds one string, souid, a field name also found on OutDetailEntity and OrderSearchEntity.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class OutOrderCreateEntity {

    public String souid;
}
