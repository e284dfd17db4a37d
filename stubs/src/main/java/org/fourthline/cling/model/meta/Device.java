// Stand-in for Cling (org.fourthline.cling) Device: here a media renderer (a TV) that lives in this process.
// It keeps what a DLNA renderer keeps (the media URI and title, transport state, position, duration,
// volume 0-100) and plays the media on its own clock, so a control point can drive it.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.support.model.TransportState;

public class Device {
    private final String friendlyName;
    private final int mediaDurationSeconds;
    private String uri;
    private String title;
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private int volume = 50;
    private long positionMillis;
    private long playingSince = -1;

    /** A renderer with this name; each media it is given plays for mediaDurationSeconds. */
    public Device(String friendlyName, int mediaDurationSeconds) {
        this.friendlyName = friendlyName;
        this.mediaDurationSeconds = mediaDurationSeconds;
    }

    public String getDisplayString() {
        return friendlyName;
    }

    public synchronized void setAVTransportURI(String uri, String title) {
        this.uri = uri;
        this.title = title;
        positionMillis = 0;
        playingSince = -1;
        state = TransportState.STOPPED;
    }

    public synchronized String getAVTransportURI() {
        return uri;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized boolean play() {
        if (uri == null) {
            return false;
        }
        if (state != TransportState.PLAYING) {
            playingSince = System.currentTimeMillis();
            state = TransportState.PLAYING;
        }
        return true;
    }

    public synchronized boolean pause() {
        if (state != TransportState.PLAYING) {
            return false;
        }
        positionMillis = currentMillis();
        playingSince = -1;
        state = TransportState.PAUSED_PLAYBACK;
        return true;
    }

    public synchronized boolean stop() {
        positionMillis = 0;
        playingSince = -1;
        state = uri == null ? TransportState.NO_MEDIA_PRESENT : TransportState.STOPPED;
        return true;
    }

    public synchronized boolean seek(int seconds) {
        if (uri == null || seconds < 0) {
            return false;
        }
        positionMillis = Math.min(seconds, mediaDurationSeconds) * 1000L;
        if (state == TransportState.PLAYING) {
            playingSince = System.currentTimeMillis();
        }
        return true;
    }

    public synchronized TransportState getTransportState() {
        if (state == TransportState.PLAYING && currentMillis() >= mediaDurationSeconds * 1000L) {
            positionMillis = 0;
            playingSince = -1;
            state = TransportState.STOPPED;
        }
        return state;
    }

    /** Position in seconds. */
    public synchronized int getPosition() {
        getTransportState();
        return (int) (currentMillis() / 1000);
    }

    /** Duration of the current media in seconds; 0 without media. */
    public synchronized int getDuration() {
        return uri == null ? 0 : mediaDurationSeconds;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean setVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return false;
        }
        this.volume = volume;
        return true;
    }

    private long currentMillis() {
        if (state == TransportState.PLAYING && playingSince >= 0) {
            return Math.min(positionMillis + System.currentTimeMillis() - playingSince, mediaDurationSeconds * 1000L);
        }
        return positionMillis;
    }
}
