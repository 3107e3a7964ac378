/*
 * Holds string part fields, num as a string, and the ints in_num and in_storage_left.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class PartEnterScanEntity {

    public String pid;
    public String item_id;
    public String label;
    public String spec;
    public String num;
    public String origin;
    public String cars;
    public int in_num;
    public int in_storage_left;
}
