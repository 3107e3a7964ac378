/*
 * Plain data holder for one item's quality view: part details, check status, image list, check
 * records and warehouse locations; it has no behaviour and is not Parcelable.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class EnterQualityEntity {

    public String id;
    public String cars;
    public String item_id;
    public String label;
    public String pid;
    public String type;
    public String type_key;
    public String brand;
    public String remark;
    public String qname;
    public String qid;
    public String inventory_id;
    public String checktime;
    public String cid;
    public String cname;
    public String oid;
    public String spec;
    public String unit;
    public int status;
    public int num;
    public String origin;
    public int checkstatus;
    public String brandname;

    public List<String> imgs;

    /**
     * Each CheckBean is one check record with its zone, warehouse, code, status and images.
     */
    public List<CheckBean> check;

    /**
     * Uses the same WareLocationEntity type that CheckEntity parcels.
     */
    public List<WareLocationEntity> ware;
    public int imgstatus;

    public static class CheckBean {

        public String uid;
        public String stepid;
        public String inventory_id;

        public String wname;
        public String qid;
        public String qname;
        public String cid;
        public String checktime;
        public String code;
        public int checked;
        public int status;
        public String checkstatus;
        public List<String> img;
        public String remark;
        public String uname;
        public String wid;

    }
}
