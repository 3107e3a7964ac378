/*
 * Describes one scanned goods item: flat string and int fields, nested beans for stock-in,
 * stock-out and check records, an image list and a WareLocationEntity. StockinBean and
 * StockoutBean hold only name and time string pairs. CheckBean adds counts, image lists and a
 * reason to those pairs. The class has no methods or constructor, so every field keeps its Java
 * default, null or 0, until something assigns it.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class GoodsScanEntity {

    public String id;
    public String label;
    public String spec;
    public String type_key;
    public String type;
    public String cars;
    public String origin;
    public String remark;
    public String pid;
    public String item_id;
    public String part_id;
    public int step;
    public int status;
    public String um;
    public String tid;
    public String stepname;
    public StockinBean stockin;
    public StockoutBean stockout;

    /**
     * Unlike GoodsEntity.images, imgs is not created by any constructor, so code reading it must
     * handle null.
     */
    public List<String> imgs;
    public int checkstatus;
    public String checkstatusname;
    public CheckBean check;
    public WareLocationEntity ware;

    public static class StockinBean {
        public String qctime;
        public String qcname;
        public String instoragetime;
        public String instoragename;
        public String donetime;
        public String donename;
        public String createtime;
        public String createname;
    }

    public static class StockoutBean {
        public String donetime;
        public String donename;
        public String taketime;
        public String takename;
        public String packtime;
        public String packname;
        public String createtime;
        public String createname;
    }

    /**
     * CheckBean repeats the name/time pairs of StockinBean and adds check counts, two image lists,
     * a reason and check name/time. It is a separate type, so an instance of one cannot be used
     * where the other is expected.
     */
    public static class CheckBean {

        public int checknum;
        public List<String> checkimgs;
        public int checkbadnum;
        public List<String> checkbadimgs;
        public String badreason;

        public String qctime;
        public String qcname;
        public String instoragetime;
        public String instoragename;
        public String donetime;
        public String donename;
        public String createtime;
        public String createname;
        public String checktime;
        public String checkname;
    }
}
