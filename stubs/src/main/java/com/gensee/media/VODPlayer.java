// Stand-in for the Gensee live/VOD SDK's VODPlayer (com.gensee, vendor jar, not served). A plain replay player: play() reports
// onInit with a one-hour recording and no documents, then onVideoStart and onPosition; seek, pause, resume and
// stop report their events. No media is decoded. Events arrive on the main looper.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
    public static final int DURATION_MS = 60 * 60 * 1000;

    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onPlayStop();
        void onPlayPause();
        void onPlayResume();
        void onPosition(int position);
        void onVideoSize(int position, int videoWidth, int videoHeight);
        void onPageSize(int position, int width, int height);
        void onSeek(int position);
        void onAudioLevel(int level);
        void onCaching(boolean isCaching);
        void onVideoStart();
        void onChat(List<ChatMsg> chatMsgs);
        void onError(int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;
    private GSDocView docView;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private int position;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocView(GSDocView docView) {
        this.docView = docView;
    }

    public void play(String vodIdOrPath, OnVodPlayListener listener, String password) {
        this.listener = listener;
        position = 0;
        post(l -> {
            l.onInit(1, true, DURATION_MS, new ArrayList<DocInfo>());
            l.onVideoStart();
            l.onPosition(position);
        });
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        this.speed = speed;
        if (ret != null) {
            handler.post(() -> ret.onTaskRet(true, 0, speed.name()));
        }
    }

    public PlaySpeed getSpeed() {
        return speed;
    }

    public void seekTo(int position) {
        this.position = Math.max(0, Math.min(position, DURATION_MS));
        final int p = this.position;
        post(l -> {
            l.onSeek(p);
            l.onPosition(p);
        });
    }

    public void pause() {
        post(OnVodPlayListener::onPlayPause);
    }

    public void resume() {
        post(OnVodPlayListener::onPlayResume);
    }

    public void stop() {
        post(OnVodPlayListener::onPlayStop);
    }

    public void release() {
        listener = null;
        videoView = null;
        docView = null;
    }

    private interface Event {
        void fire(OnVodPlayListener l);
    }

    private void post(Event event) {
        handler.post(() -> {
            OnVodPlayListener l = listener;
            if (l != null) {
                event.fire(l);
            }
        });
    }
}
