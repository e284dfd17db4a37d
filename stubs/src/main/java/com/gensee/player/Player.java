// Stand-in for the Gensee live/VOD SDK's Player (com.gensee, vendor jar, not served). A plain live player: joining succeeds at once
// (onJoin 6, then onVideoBegin) and leaving reports onLeave 1; no media is played. Events arrive on the main looper.
// Public chat messages sent in the room are kept (there is no vendor room to receive them).
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.gensee.entity.InitParam;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;

public class Player {
    public static final int JOIN_OK = 6;
    public static final int LEAVE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private GSVideoView videoView;
    private GSDocView docView;
    private boolean joined;
    private boolean audioOn;
    private final List<String> publicChats = new ArrayList<>();

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (this.listener == null) {
                return;
            }
            joined = true;
            this.listener.onJoin(JOIN_OK);
            if (this.listener != null) {
                this.listener.onVideoBegin();
            }
        });
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocView(GSDocView docView) {
        this.docView = docView;
    }

    public void audioSet(boolean on) {
        audioOn = on;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    /** Sends a public chat message to the room; ret tells on the main looper whether it went (only once joined). */
    public boolean chatToPublic(String text, String richText, OnTaskRet ret) {
        boolean sent = joined;
        if (sent) {
            publicChats.add(text);
        }
        handler.post(() -> ret.onTaskRet(sent, sent ? 0 : -1, sent ? "" : "not joined"));
        return sent;
    }

    public List<String> getPublicChats() {
        return new ArrayList<>(publicChats);
    }

    public void leave() {
        OnPlayListener l = listener;
        if (joined && l != null) {
            joined = false;
            handler.post(() -> l.onLeave(LEAVE_NORMAL));
        }
    }

    public void release(Context context) {
        joined = false;
        listener = null;
        videoView = null;
        docView = null;
    }
}
