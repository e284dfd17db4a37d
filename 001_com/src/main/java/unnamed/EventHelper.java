package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the app's default EventBus.
 */
public final class EventHelper {
    private EventHelper() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
