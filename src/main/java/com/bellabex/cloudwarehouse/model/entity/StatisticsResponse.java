/*
 * Response carrying a StatisticsEntity payload plus a time_str string.
 */
package com.bellabex.cloudwarehouse.model.entity;

import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class StatisticsResponse extends HttpResponse<StatisticsEntity> {

    public String time_str;

}
