/*
 * Holds a single int, checknum, returned for a stocktaking scan.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class StocktakingScanEntity {

    public int checknum;// 已盘点零件数量
}
