/*
 * Plain data holder for a part with its specification, images and case fields (casenum, caseunit,
 * casestatus); it has no behaviour and is not Parcelable.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class BoxEntity {

    public String pid;
    public String id;
    public String spec;
    public String unit;
    public String cars;
    public String origin;
    public String type;
    public String part_id;
    public String label;
    public String item_id;
    public String img;
    public int casenum;
    public String remark;
    public String caseunit;
    public List<String> imgs;
    public int casestatus;

}
