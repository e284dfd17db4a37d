/*
 * Wraps the default EventBus so that a repeated register or unregister is skipped rather than
 * passed on.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus.
 */
public final class EventBusHelper {
    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        // EventBus throws when one subscriber is registered twice, so the check makes a repeat
        // call a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
