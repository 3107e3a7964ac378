/*
 * Holds a single int, pack_btn, the same field name OutDetailEntity carries.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class OutMatchEntity {

    public int pack_btn;
}
