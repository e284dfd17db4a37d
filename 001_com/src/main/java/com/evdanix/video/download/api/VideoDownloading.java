package com.evdanix.video.download.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;

import unnamed.DownloadUiCallback;

/**
 * Restarts a download whose node (server) failed on the other node: the task's download and backup addresses
 * change places (currentNode says which one is used), then it starts again and the screen is redrawn.
 */
public class VideoDownloading {
    private static VideoDownloading instance;
    private DownloadUiCallback callback;

    public static synchronized VideoDownloading getInstance(Context context, DownloadUiCallback callback) {
        if (instance == null) {
            instance = new VideoDownloading();
        }
        instance.callback = callback;
        return instance;
    }

    /** @param datares the data source from the online parameters (1 or 2) */
    public void downloadVideoNode(DownloadInfoBean bean, int datares) {
        Log.e("VideoDownloading", "switch node of " + bean.getVideoId() + " datares " + datares);
        if (!TextUtils.isEmpty(bean.getBakUrl())) {
            String url = bean.getDownloadUrl();
            bean.setDownloadUrl(bean.getBakUrl());
            bean.setBakUrl(url);
            bean.setCurrentNode(bean.getCurrentNode() == 0 ? 1 : 0);
        }
        bean.setIsSwitchNode(1);
        VideoDownloadUtils.getInstance().clickAction(bean);
        if (callback != null) {
            callback.refreshUI();
        }
    }
}
