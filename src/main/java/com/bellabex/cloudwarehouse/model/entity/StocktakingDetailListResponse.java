/*
 * Response whose payload is a list of StocktakingDetailEntity records, plus a day_str string.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class StocktakingDetailListResponse extends HttpResponse<List<StocktakingDetailEntity>> {

    public String day_str;// 盘点记录时间
}
