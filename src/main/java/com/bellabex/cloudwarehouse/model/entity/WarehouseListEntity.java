/*
 * One row of the inbound-order list, filled by field name from the server's JSON. Sorting a list
 * of these uses compareTo, which compares acronym with plain String.compareTo.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * @information 入库单列表
 */
public class WarehouseListEntity implements Comparable<WarehouseListEntity> {

    public int status; // 6 = editable draft
    public String senid;
    public String enid;
    public String company;
    public String type;
    public String lables;
    public String get_name;
    public String acronym;

    /**
     * Orders by acronym, so rows with the same index letter sit together. A null acronym sorts as
     * "".
     */
    @Override
    public int compareTo(WarehouseListEntity other) {
        String mine = acronym == null ? "" : acronym;
        String theirs = other.acronym == null ? "" : other.acronym;
        // String.compareTo is case-sensitive, so for example "a" sorts after "Z".
        return mine.compareTo(theirs);
    }
}
