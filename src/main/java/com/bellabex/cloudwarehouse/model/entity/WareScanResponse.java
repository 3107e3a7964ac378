/*
 * Gson fills ware from a top-level field of the same name, while code, msg and data come from
 * HttpResponse<Object>.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * Adds the scanned location at the top level beside what HttpResponse carries.
 */
public class WareScanResponse extends HttpResponse<Object> {

    public WareScanEntity ware;
}
