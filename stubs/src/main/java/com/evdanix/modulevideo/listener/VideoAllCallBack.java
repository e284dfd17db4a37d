// Stand-in for the renamed GSYVideoPlayer library's VideoAllCallBack (com.evdanix.modulevideo, not in the repo, not
// served): the player's outside listener.
package com.evdanix.modulevideo.listener;

public interface VideoAllCallBack {
    /** Preparing starts; objects are the title and the player. */
    void onStartPrepared(String url, Object... objects);
}
