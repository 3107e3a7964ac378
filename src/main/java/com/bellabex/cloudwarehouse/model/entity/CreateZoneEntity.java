/*
 * Pairs a warehouse id (wid) with zone entries of type CreateWarehouseEntity.ZoneEntity.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class CreateZoneEntity {

    public String wid;
    public List<CreateWarehouseEntity.ZoneEntity> qinfo;

}
