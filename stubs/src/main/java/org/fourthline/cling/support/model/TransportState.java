// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA) TransportState: the AVTransport states of a renderer.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED("STOPPED"),
    PLAYING("PLAYING"),
    TRANSITIONING("TRANSITIONING"),
    PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
    NO_MEDIA_PRESENT("NO_MEDIA_PRESENT");

    private final String value;

    TransportState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
