/*
 * Describes one stock-count record with product strings, check and audit name/time fields, counts,
 * and image and location lists. Count-like values are split across types: check_num, changenum and
 * last_num are ints, while num, badnum and checknum are strings. type_key is an int here but a
 * string in PidEntity and SearchEntity.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class ReckoningDetailEntity {

    public String id;
    public String oid;
    public String pid;
    public String ckid;
    public String label;
    public String brand;
    public String brandname;
    public String spec;
    public int type_key;
    public String type;
    public String cars;
    public String origin;
    public String remark;
    public String num;
    public String unit;
    public int status;
    public String checkname;
    public String checkuid;
    public String checktime;
    public String badreason;
    public String badnum;
    public int check_num;
    public String check_status;
    public String reason;
    public int changenum;
    public String auditname;
    public String item_id;
    public String audittime;
    public String checknum;
    public String makedate;
    public String createtime;
    /**
     * last_num and changenum are ints here, while LastChangeEntity holds fields of the same names
     * as strings.
     */
    public int last_num;
    public List<String> checkimgs;
    public List<String> imgs;
    public List<WareLocationEntity> ware;
}
