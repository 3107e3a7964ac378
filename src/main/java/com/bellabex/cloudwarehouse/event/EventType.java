/*
 * Kinds of event carried by EventDispatcher to each EventListener.
 */
package com.bellabex.cloudwarehouse.event;

public enum EventType {
    ENTER_WAREHOUSE, OUT_WAREHOUSE, CHECK, WAREHOUSE_MANAGER, ENTER_DETAIL, ENTER_CHECK, OUT_CHECK, CHECK_AUDIT, PECULIAR_GOODS
}
