/*
 * Scan result holding the wname and wid, cname and cid, qname and qid pairs plus three int counts.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * @information 订单扫描
 */
public class WareScanEntity {

    public String wname;
    public String wid;
    public String cname;
    public String cid;
    public String qname;
    public String qid;
    public int num;
    public int in_storage_left;// 剩余入库数量
    public int in_num;// 刚入库订单零件的数量
}
