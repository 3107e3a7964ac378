/*
 * Process-wide observable that passes an event type and optional string parameters to every
 * registered listener in registration order.
 */
package com.bellabex.cloudwarehouse.event;

import android.database.Observable;

public class EventDispatcher extends Observable<EventListener>{

    private static EventDispatcher instance;

    public static EventDispatcher getInstance(){
        if (instance == null){
            synchronized (EventDispatcher.class){
                if (instance == null){
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void post(EventType type){
        // The null becomes the params array itself, so listeners get null rather than an empty
        // array.
        dispatch(type, null);
    }

    public void dispatch(EventType type, String... params){
        for (EventListener o : mObservers) {
            o.onEvent(type, params);
        }
    }
}
