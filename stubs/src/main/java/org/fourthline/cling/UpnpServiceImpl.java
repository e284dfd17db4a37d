// Stand-in for Cling (org.fourthline.cling) UpnpServiceImpl: the control point's search. On this machine the
// network holds one media renderer, found on each search; the listener hears it as Cling's registry would.
package org.fourthline.cling;

import org.fourthline.cling.model.meta.Device;

public class UpnpServiceImpl {

    /** Hears each device that a search finds. */
    public interface DeviceListener {
        void deviceAdded(Device device);
    }

    private static final Device LIVING_ROOM_TV = new Device("客厅的电视", 45 * 60);
    private volatile boolean running = true;

    /** Searches the network; found devices are reported on a background thread. */
    public void search(final DeviceListener listener) {
        new Thread(() -> {
            if (running && listener != null) {
                listener.deviceAdded(LIVING_ROOM_TV);
            }
        }, "upnp-search").start();
    }

    public void shutdown() {
        running = false;
    }
}
