// Stand-in for the Bokecc live SDK's DWLive (com.bokecc.sdk.mobile.live, vendor AAR, not served). A plain live room: start()
// tells the listener the stream started and starts the player; stop() tells it the stream ended. Nothing is
// fetched from the vendor's servers.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();

    private DWLiveListener listener;
    private DWLivePlayer player;
    private DocView docView;
    private String docBackgroundColor = "#FFFFFF";
    private boolean started;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void changeDocBackgroundColor(String color) {
        docBackgroundColor = color;
        if (docView != null) {
            docView.setBackgroundColor(android.graphics.Color.parseColor(color));
        }
    }

    public String getDocBackgroundColor() {
        return docBackgroundColor;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.listener = listener;
        this.docView = docView;
        this.player = player;
    }

    public void start() {
        started = true;
        if (listener != null) {
            listener.onStreamStart();
        }
        if (player != null) {
            player.startPlaying();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void disConnectSpeak() {
    }

    public void stop() {
        if (started && listener != null) {
            listener.onStreamEnd(true);
        }
        started = false;
    }

    public void onDestroy() {
        listener = null;
        player = null;
        docView = null;
    }
}
