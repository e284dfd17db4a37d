/*
 * Plays one audio URL at a time through a single shared MediaPlayer and reports loading state,
 * progress, completion and errors to the listeners passed with each play call. play chooses
 * between resuming the current URL and loading a new one. For a new URL it ends the old one with
 * stop, then loadSource requests audio focus, resets the player and prepares it asynchronously,
 * and the prepared callback starts playback. A 500 ms Rx interval on the main thread polls the
 * player while it plays and turns its position into a 0–1000 progress value. currentUrl and
 * loading are the shared state that picks each path, and stop, release and a pause during loading
 * clear them.
 */
package com.evdanix.qbankbase.filter;

import unnamed.AppContextHolder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
    private static AudioPlayer instance;
    /**
     * Static and shared by every caller; release sets it to null and the next getInstance creates
     * a fresh player, so callers must go through getInstance again after release.
     */
    private static MediaPlayer mediaPlayer;
    private static AudioManager audioManager;
    /**
     * URL last handed to loadSource after focus was granted; set to an empty string by stop,
     * release and a pause during loading, and compared by play, isPlaying and isCurrent.
     */
    private String currentUrl;
    /**
     * True from the moment a new URL is requested until onPrepared fires; also cleared by stop,
     * release and a pause during loading.
     */
    private boolean loading;

    private ProgressListener progressListener;
    private PlayStateListener playStateListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private Disposable progressTimer;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns true only when focus is granted. The listener is built once and reused, so release
     * abandons focus with the same listener object it was requested with. Transient and full focus
     * loss both pause; every other change, including regaining focus, does nothing, so playback
     * does not resume on its own.
     */
    private Boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // 失去焦点
                        pause();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        // 焦点完全丢失
                        pause();
                    }
                }
            };
        }
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Null or empty URLs are ignored; nothing changes and no listener is called.
     */
    public void play(String url, ProgressListener progressListener, PlayStateListener playStateListener, CompletionListener completionListener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Switching to another URL first notifies the outgoing completion listener and then calls
        // stop, which notifies it as well before the new listeners are stored below.
        if (!url.equals(currentUrl)) {
            if (this.completionListener != null) {
                this.completionListener.onCompletion2(mediaPlayer);
            }
            stop();
        }
        // Listeners are replaced on every call, even for the same URL, so callbacks go to the most
        // recent caller.
        this.progressListener = progressListener;
        this.playStateListener = playStateListener;
        this.completionListener = completionListener;
        this.errorListener = errorListener;
        // A repeat play of a URL that is still preparing only swaps listeners; the pending
        // onPrepared will start it.
        if (loading && url.equals(currentUrl)) return;
        loading = false;
        // Same URL already prepared: resume with start and report loading as false.
        if (url.equals(currentUrl)) {
            startPlayer();
            if (this.playStateListener != null) {
                this.playStateListener.onPlayStateChanged(mediaPlayer, loading);
            }
        } else {
            // Listeners see loading true before preparation begins. If focus is denied, loadSource
            // does nothing, so currentUrl stays empty and loading stays true.
            loading = true;
            if (this.playStateListener != null) {
                this.playStateListener.onPlayStateChanged(mediaPlayer, loading);
            }
            loadSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loading = false;
                    startPlayer();
                    if (AudioPlayer.this.playStateListener != null) {
                        AudioPlayer.this.playStateListener.onPlayStateChanged(mp, loading);
                    }
                }
            });
        }
        // On completion the timer is disposed, a final progress of 1000 with the duration in whole
        // seconds is sent, and then 0, 0 resets the listener's display.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progressTimer != null) {
                    progressTimer.dispose();
                }
                if (AudioPlayer.this.progressListener != null) {
                    AudioPlayer.this.progressListener.onProgress(1000, mp.getDuration() / 1000);
                    AudioPlayer.this.progressListener.onProgress(0, 0);
                }
                if (AudioPlayer.this.completionListener != null) {
                    AudioPlayer.this.completionListener.onCompletion2(mp);
                }
            }
        });
        // stop resets the player and clears currentUrl and loading. Returning true marks the error
        // handled, so MediaPlayer does not also call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                if (AudioPlayer.this.errorListener != null) {
                    errorListener.onError2(mp, what, extra);
                }
                return true;
            }
        });
        // Only one timer exists at a time; pause, stop and completion dispose it and the next play
        // creates a new one. Ticks are skipped while the player is not playing.
        if (progressTimer == null || progressTimer.isDisposed()) {
            progressTimer = Observable
                    .interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                notifyProgress();
                            }
                        }
                    });
        }
    }

    private void notifyProgress() {
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Skips reporting while the duration is unknown (0 or negative), which also avoids
        // dividing by zero.
        if (duration > 0) {
            // progress is in thousandths and the second argument is whole seconds. For example,
            // position 45000 ms of 180000 ms gives 250 and 45. position * 1000 is computed as a
            // long.
            int progress = (int) (position * 1000L / duration);
            if (progressListener != null) {
                progressListener.onProgress(progress, position / 1000);
            }
        }
    }

    private void startPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void loadSource(String url) {
        try {
            if (requestAudioFocus()) {
                currentUrl = url;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while playing. The position is progress thousandths of the duration: 250 of 180000
     * ms gives 45000 ms. The long cast keeps duration * progress from overflowing.
     */
    public void seekTo(int progress /* 0-1000 */) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int position = (int) ((long) duration * progress / 1000);
                mediaPlayer.seekTo(position);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses if playing. If a source is still preparing it cancels the load instead, so the next
     * play of that URL loads it again from the start.
     */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (progressTimer != null) {
                    progressTimer.dispose();
                }
            }
            if (loading && mediaPlayer != null) {
                mediaPlayer.reset();
                loading = false;
                currentUrl = "";
                if (progressTimer != null) {
                    progressTimer.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears currentUrl and loading and notifies the completion listener, so the next play of any
     * URL goes through loadSource.
     */
    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                loading = false;
                currentUrl = "";
                if (completionListener != null) {
                    completionListener.onCompletion2(mediaPlayer);
                }
                if (progressTimer != null) {
                    progressTimer.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the player and abandons audio focus with the same listener used to request it.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            loading = false;
            currentUrl = "";
            if (progressTimer != null) {
                progressTimer.dispose();
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for the current URL while it is actually playing; isCurrent below also accepts a
     * paused or still-loading current URL.
     */
    public boolean isPlaying(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl) && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isCurrent(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    /**
     * progress is 0–1000 and time is whole seconds; completion sends 1000 followed by 0, 0.
     */
    public interface ProgressListener {
        void onProgress(int progress, int time);
    }

    /**
     * loading is true while a new source prepares and false once playback starts or resumes.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(MediaPlayer mediaPlayer, boolean loading);
    }

    public interface CompletionListener {
        void onCompletion2(MediaPlayer mediaPlayer);
    }

    public interface ErrorListener {
        void onError2(MediaPlayer mediaPlayer, int what, int extra);
    }
}
