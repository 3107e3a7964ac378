/*
 * Response with a list of CheckEntity results plus a single WareLocationEntity in ware.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

/**
 * @information 仓库货位搜索实体类
 */
public class WareLocationGoodsSearchEntity extends HttpResponse<List<CheckEntity>> {

    public WareLocationEntity ware;
}
