/*
 * Holds four statistics groups as lists of DataBean rows, each row carrying show_name plus two
 * show_key strings, with no logic of its own.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

/**
 * @information 统计实体
 */
public class StatisticsEntity {

    public List<DataBean> stock_check;
    public List<DataBean> stock_in;
    public List<DataBean> stock_out;
    public List<DataBean> error;

    public static class DataBean {

        public String show_name;
        public String show_key1;
        public String show_key2;
    }
}
