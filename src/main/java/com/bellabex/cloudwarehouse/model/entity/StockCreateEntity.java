/*
 * Data for a stock in or out order: the parts in pids, the two parties in from and send, and
 * tracking numbers in express.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class StockCreateEntity {

    public int num;// 进出单类型

    public List<SearchEntity> pids;

    public int count;// 总数量

    public FromBean from;

    public int emerge;// 是否紧急件

    public List<ExpressBean> express;

    /**
     * send reuses FromBean, so it has the same company, addr and phone fields as from.
     */
    public FromBean send;

    public String detail;// 进出单备注

    public static class FromBean {
        public String company;// 客户名称
        public String addr;// 地址
        public String phone;// 电话

        /**
         * Each constructor sets only the fields it takes; the others stay null.
         */
        public FromBean() {

        }

        public FromBean(String company) {
            this.company = company;
        }

        public FromBean(String company, String addr) {
            this.company = company;
            this.addr = addr;
        }
    }

    public static class ExpressBean {
        public String expressid;// 单号
        public String company;// 快递公司

        public ExpressBean() {

        }

        public ExpressBean(String expressid) {
            this.expressid = expressid;
        }
    }


}
