/*
 * Describes one outbound part with string ids and names, int status codes, pack, done and
 * stock-take name/time fields, a list of WareLocationEntity and a nested TakestockdataBean. It has
 * no methods, no constructor and is not Parcelable, so lists and the nested bean stay null until
 * assigned.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class OutPartDetailEntity {

    public String id;
    public String pid;
    public String item_id;
    public String label;
    public String spec;
    public String brand;
    public String brandname;
    public String num;
    public String origin;
    public String type_key;
    public String type;
    public String unit;
    public String pmid;
    public String inventory_id;
    public String remark;
    public int comparedstatus;
    public String comparedtime;
    public String compareduid;
    public String mid;
    public String oid;
    public String ouid;
    public String taketime;
    public String takeuid;
    public int takestatus;
    public String cars;
    public String packtime;
    public String packname;
    /**
     * packstatus and donestatus are strings here, while OutDetailEntity.PidsBean keeps packstatus
     * as an int, so copying between them needs a conversion.
     */
    public String packstatus;
    public String donetime;
    public String donename;
    public String donestatus;
    public String takestockckid;
    public String takename;
    public int takestockstatus;
    public String takestockuid;
    public String takestocktime;
    public List<WareLocationEntity> ware;
    public TakestockdataBean takestockdata;

    /**
     * Holds check_num and num as strings next to an int status.
     */
    public static class TakestockdataBean {

        public String check_num;
        public int status;
        public String num;
    }
}
