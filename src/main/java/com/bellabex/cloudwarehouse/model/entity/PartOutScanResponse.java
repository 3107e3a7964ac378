/*
 * Extends HttpResponse with PartOutScanEntity as its type argument and adds a ware_data list and a
 * single ware.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;

public class PartOutScanResponse extends HttpResponse<PartOutScanEntity> {
    public ArrayList<WareLocationNumEntity> ware_data;
    public WareLocationEntity ware;
}
