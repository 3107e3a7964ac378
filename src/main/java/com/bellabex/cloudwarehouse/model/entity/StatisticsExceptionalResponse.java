/*
 * Response whose payload is a list of exception records, each describing one part with an int num
 * and a show_log list of per-user entries, with time_str beside the payload.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class StatisticsExceptionalResponse extends HttpResponse<ArrayList<StatisticsExceptionalResponse.DataBean>> {

    public String time_str;

    public static class DataBean {

        public String cars;

        public String create_time;

        public String item_id;

        public String label;

        public String origin;

        public String pid;

        public String remark;

        public String spec;

        public String stockid;

        public String unit;

        public int num;

        public List<ShowLogBean> show_log;

        /**
         * Each entry pairs an int num with a separate string show_num and a username.
         */
        public static class ShowLogBean {

            public int num;
            public String show_name;
            public String username;
            public String show_num;

        }


    }

}
