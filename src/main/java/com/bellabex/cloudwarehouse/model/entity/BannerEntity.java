/*
 * Image, title and url strings for one item; data only, with no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * 轮播
 */
public class BannerEntity {
    public String img;
    public String title;
    public String url;
}
