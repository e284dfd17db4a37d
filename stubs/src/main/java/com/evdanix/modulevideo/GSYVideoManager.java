// Stand-in for the renamed GSYVideoPlayer library's GSYVideoManager (com.evdanix.modulevideo, not in the repo, not
// served): the one player shared by all player views, here the platform MediaPlayer. Request headers, the cache and
// the speed are not applied by the stand-in.
package com.evdanix.modulevideo;

import android.media.MediaPlayer;
import android.view.Surface;

import com.evdanix.modulevideo.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.Map;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private MediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener;
    private String playTag = "";
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The view that owns the playback, told of its events. */
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Drops the playing video and starts preparing url; the listener hears onPrepared or onError. */
    public void prepare(String url, Map<String, String> header, boolean loop, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.setLooping(loop);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, 0);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /** In ms; 0 with nothing loaded. */
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /** In ms; 0 with nothing loaded. */
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
