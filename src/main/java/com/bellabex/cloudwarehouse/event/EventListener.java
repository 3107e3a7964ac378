/*
 * Callback that receives each event type with its string parameters.
 */
package com.bellabex.cloudwarehouse.event;

public interface EventListener {

    void onEvent(EventType type, String... params);
}
