/*
 * Adds a takestock record (num, check_num, status) to the part fields inherited from
 * EnterDetailEntity.PidsBean.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CheckDetailEntity extends EnterDetailEntity.PidsBean{

    public TakestockdataBean takestockdata;

    public static class TakestockdataBean {

        public String num;
        public String check_num;
        public int status;

    }
}
