/*
 * Pairs an int status with one list of statistics rows.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.ArrayList;

public class StatisticsEntityVO {

    public int status;
    public ArrayList<StatisticsEntity.DataBean> entity;


    /**
     * Stores the given list reference as is, without copying it.
     */
    public StatisticsEntityVO(int status, ArrayList<StatisticsEntity.DataBean> entity) {
        this.status = status;
        this.entity = entity;
    }
}
