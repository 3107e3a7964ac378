/*
 * Holds three public strings, company, addr and phone, with no logic of its own.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class FromEntity {
    public String company;
    public String addr;
    public String phone;
}
