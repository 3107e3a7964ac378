/*
 * Generic envelope pairing the status code and message with a payload.
 */
package com.bellabex.cloudwarehouse.model.net.response;

/**
 * 网络请求返回的最外层实体类
 */
public class HttpResponse<T> {

    public int code; //状态
    public String msg; //返回信息
    public T data;// 保存实体类和String类
}
