// Stand-in for the renamed GSYVideoPlayer library's GSYMediaPlayerListener (com.evdanix.modulevideo, not in the repo,
// not served): what the shared player manager tells the view that owns it.
package com.evdanix.modulevideo.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    /** Playback reached the end. */
    void onAutoCompletion();

    /** The view lost the manager (another view took it, or playback was stopped). */
    void onCompletion();

    void onError(int what, int extra);
}
