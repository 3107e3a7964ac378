/*
 * Besides its commented fields, it carries check_time and a separate checkTimeFormat string, and
 * it sets none of them itself.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class ShippingSpaceEntity {//临时发货区
    public String cid;//库位id
    public String cname;//库位名称
    public int status;//库位盘点(验货)状态，0：未盘点(未验货)，1：已盘点(已验货)
    public String check_time;
    public String checkTimeFormat;
}
