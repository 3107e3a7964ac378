/*
 * Extends HttpResponse with a list of DataBean rows as its type argument and adds the paging ints
 * has_next and page, a statictime string and an int time.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;

public class StatisticsCheckDetailResponse extends HttpResponse<ArrayList<StatisticsCheckDetailResponse.DataBean>> {
    public int has_next;
    public int page;
    public String statictime;
    public int time;

    public static class DataBean {
        public String num;//	盘点数量
        public String spec;//	规格
        public String pid;//	产品编码
        public String id;//	盘点记录id
        public String ckid;//	库位id
        public String label;//	产品标签
        public String makedate;//	生产批次
        public String item_id;//	产品名称
        public String origin;//产地
        public String cars;//车系
        public String type;//产品分类
        public String unit;//产品单位
        /**
         * imgs is a single string here, not a list of strings as in the other entities.
         */
        public String imgs;//图纸
        public int status;//盘点状态,0:异常2:正常
        public ArrayList<WareLocationEntity> ware;
    }
}
