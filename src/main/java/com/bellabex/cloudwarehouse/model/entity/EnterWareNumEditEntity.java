/*
 * Plain data holder with the part fields of EnterDetailEntity.PidsBean, but with senid, pri_id,
 * part_id and pmid as ints, plus counts such as in_num, check_num and in_storage_left.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class EnterWareNumEditEntity {

    public int senid;
    public int pri_id;
    public int part_id;
    public String item_id;
    public String label;
    public String remark;
    public String pid;
    public String type;
    public int num;
    public int once_all;
    public int lnum;
    public String unit;
    public String origin;
    public String cars;
    public String spec;
    public int casenum;
    public String caseunit;
    public int casestatus;
    public int in_num;
    public int check_num;
    public int in_storage_left;
    public int status;
    public int step;
    public int pmid;
}
