/*
 * Describes one part record with identity strings, int status codes, box-unit fields, stock-take
 * fields, image and location lists, and a nested CheckBean. It is not Parcelable, unlike
 * SearchEntity and OutDetailEntity.PidsBean, which share many of its field names. Moving its data
 * into those types means copying fields by hand. No constructor creates the lists or the check
 * bean, so they stay null until assigned.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.ArrayList;
import java.util.List;

public class PidEntity {

    public String id;
    public String pid;
    public String label;
    public String brand;
    public String brandname;
    public String spec;
    public String type_key;
    public String type;
    public String cars;
    public String origin;
    public String remark;
    public String num;
    public String lnum;
    public int status;
    public String unit;
    public String instoragename;
    public String instoragetime;
    public String instorageuid;
    public String part_id;
    public String oid;
    public String inventory_id;
    public String enid;
    public String pmid;
    public int step;
    public String item_id;
    public int delstatus;
    public String deluid;
    public String deltime;
    public String pri_id;
    public String createtime;
    public String createuid;
    public String mid;
    public int imgstatus;
    public int checkstatus;
    public String checkname;
    public String checktime;
    public int casenum;
    public String caseunit;
    public int casestatus;

    public String takestockckid;
    public int takestockstatus;
    public String takestockuid;
    public String takestocktime;

    /**
     * imgs, ware and in_ware are declared as ArrayList, the same concrete types PidsBean parcels.
     */
    public ArrayList<String> imgs;
    public ArrayList<WareLocationEntity> ware;
    public ArrayList<InventoryLocationEntity> in_ware;

    public CheckBean check;

    /**
     * CheckBean here is not the same type as GoodsScanEntity.CheckBean. It adds checkuid,
     * checkstatus, checkstatusname and an int check_single_btn, and lacks the qc, instorage, done
     * and create name/time pairs.
     */
    public static class CheckBean {

        public int checknum;

        public int checkbadnum;

        public String badreason;
        public String checkname;
        public String checkuid;
        public String checktime;
        public int checkstatus;
        public String checkstatusname;
        public List<String> checkimgs;
        public int check_single_btn;
        public List<String> checkbadimgs;
    }
}
