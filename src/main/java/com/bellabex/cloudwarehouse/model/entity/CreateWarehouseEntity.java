/*
 * Names a warehouse (wname) and lists its zones, each a number and a name.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class CreateWarehouseEntity {

    public String wname;
    public List<ZoneEntity> include;

    public static class ZoneEntity {

        public String num;
        public String qname;
    }
}
