/*
 * Lookup lists of units, types and pid statuses, each entry pairing a display string with an int
 * key.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class SupportUnitEntity {


    public List<UnitBean> unit;
    public List<TypeBean> type;
    public List<PidstatusBean> pidstatus;
    /**
     * num is a plain list of strings, with no key.
     */
    public List<String> num;

    public static class UnitBean {
        public String unit;
        public int key;
    }

    public static class TypeBean {

        public String type;
        public int type_value;
    }

    public static class PidstatusBean {

        public String status;
        public int key;
    }
}
