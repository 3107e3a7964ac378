/*
 * Describes one order search result with ids, a count, int status codes and two lists of nested
 * beans. FromBean has the same three fields as FromEntity but is a separate type. ExpressBean has
 * the same fields as OutDetailEntity.ExpressBean but is not Parcelable.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class OrderSearchEntity {

    public String ouid;
    public String enid;
    public String senid;
    public String count;
    public int emerge;
    public int classify;
    public int status;
    public String type;
    public String souid;
    public List<FromBean> from;
    public List<ExpressBean> express;

    public static class FromBean {

        public String company;
        public String addr;
        public String phone;
    }

    public static class ExpressBean {

        public String company;
        public String expressid;
        public int status;
        public String taketime;
        public String takeuid;
    }
}
