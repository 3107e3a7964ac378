/*
 * Update check data in which update and force_update are ints rather than booleans, beside the
 * download details.
 */
package com.bellabex.cloudwarehouse.model.entity;

/**
 * @information 版本升级实体
 */
public class VersionEntity {
    public int update;
    public String version;
    public int force_update;
    public String download_url;
    public String md5_verify;
}
