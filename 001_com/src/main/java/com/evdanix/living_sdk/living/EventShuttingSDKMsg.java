package com.evdanix.living_sdk.living;

/**
 * EventBus event: the host asks the live screen to shut down (true) or not.
 */
public class EventShuttingSDKMsg {
    private final boolean isTrue;

    public EventShuttingSDKMsg(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public boolean isTrue() {
        return isTrue;
    }
}
