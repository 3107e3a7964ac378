/*
 * One row of the outbound-order list parsed from JSON: the order, its flags, and who took,
 * created, packed and finished it, each paired with a time string.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * @information 出库单列表
 */
public class WarehouseOutListEntity {

    public int status;
    public String souid;
    public String company;
    public String addr;
    public String lables;
    public int emerge; // 1 = urgent
    public String takename;
    public String taketime;
    public String createname;
    public String createtime;
    public String packname;
    public String packtime;
    public String donename;
    public String donetime;
}
