/*
 * Holds a single int field, used, and has no behaviour.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class CodeUsedEntity {

    public int used;
}
