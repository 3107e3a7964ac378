/*
 * Paged response of rows whose page position is held in the page and has_next ints.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class StatisticsWareDetailResponse extends HttpResponse<List<StatisticsWareDetailResponse.DataBean>> {

    public String statictime;
    public String time;
    public int page;
    public int has_next;


    /**
     * Each row keeps count as a string, while status and emerge are ints.
     */
    public static class DataBean {
        public String enid;
        public String type;
        public String count;
        public String result;
        public String ouid;
        public int status;
        public int emerge;

    }
}
