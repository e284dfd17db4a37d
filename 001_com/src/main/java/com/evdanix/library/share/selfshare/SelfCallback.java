package com.evdanix.library.share.selfshare;

/**
 * Called when the user picks a self entry of the share panel (SelfShareItem with self true).
 */
public interface SelfCallback {
    void callBack(int action);
}
