/*
 * Two string fields, keyS1 and keyS2; a plain data holder.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class DataNormalEntity {

    public String keyS1;
    public String keyS2;
}
