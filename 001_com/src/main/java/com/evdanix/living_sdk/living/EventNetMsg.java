package com.evdanix.living_sdk.living;

/**
 * EventBus event: the network type changed ("234G" when on a mobile network).
 */
public class EventNetMsg {
    private final String mMsg;

    public EventNetMsg(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
