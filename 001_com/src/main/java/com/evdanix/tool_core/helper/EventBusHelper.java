package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default EventBus.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
