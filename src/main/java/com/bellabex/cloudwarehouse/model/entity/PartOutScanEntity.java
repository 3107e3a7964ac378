/*
 * Holds scanned outbound part data with num and pmid as ints, left as a string and stroage_left as
 * an int.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class PartOutScanEntity {

    public String pid;
    public String item_id;
    public String label;
    public String spec;
    public int num;
    public String origin;
    public String cars;
    public String remark;
    public int step;
    public int status;
    public int pmid;
    public String type;
    public String unit;
    public String left;
    public int stroage_left;
}
