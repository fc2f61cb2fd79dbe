/*
 * Posts events to the default simple EventBus, optionally under a tag that subscribers must match.
 * Null events are dropped without posting.
 */
package com.obdera.yuanjian.phone.util;

import org.simple.eventbus.EventBus;

public class EventBusUtil {

    /**
     * 不带Tag的Post
     */
    public static void postEvent(Object eventBus) {
        if (eventBus == null) return;
        EventBus.getDefault().post(eventBus);
    }

    /**
     * 带Tag的Post
     */
    public static void postEventWithTag(Object eventBus, String type) {
        if (eventBus == null) return;
        EventBus.getDefault().post(eventBus, type);
    }

}
