/*
 * Holds scanned part data. Here id and part_id are ints while num stays a string, unlike
 * PidEntity, which keeps id and part_id as strings.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class PartInitScanEntity {

    public int id;
    public String pid;
    public String item_id;
    public String label;
    public String spec;
    public String um;
    public String type;
    public String cars;
    public String origin;
    public String remark;
    public int part_id;
    public String num;
    public int status;
    public String tid;
}
