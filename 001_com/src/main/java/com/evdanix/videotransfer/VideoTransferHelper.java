package com.evdanix.videotransfer;

import android.util.Log;

import com.evdanix.videotransfer.entity.VideoCustomController;

import java.lang.reflect.Method;

import unnamed.ResultListener;

/**
 * Bridge between the host and the video module. init creates the module's implementation by class name, so
 * the host builds without the module; every other call is forwarded to that implementation by method name. A
 * missing implementation or method is logged and the call is dropped.
 */
public class VideoTransferHelper {
    private static final String VIDEO_IMPL = "com.evdanix.video.utils.VideoDownHelper";
    private static volatile VideoTransferHelper mInstance;
    private Object videoImpl;

    private VideoTransferHelper() {
    }

    public static VideoTransferHelper getInstance() {
        if (mInstance == null) {
            synchronized (VideoTransferHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoTransferHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the video module's implementation and lets it open its download database.
     */
    public void init() {
        try {
            videoImpl = Class.forName(VIDEO_IMPL).newInstance();
            videoImpl.getClass().getMethod("initDB").invoke(videoImpl);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射VideoTransfer init失败:" + e.getMessage());
        }
    }

    /** Opens the player for the given course and lecture. */
    public void gotoVideoPlay(VideoCustomController controller) {
        forward("gotoVideoPlay", new Class<?>[]{VideoCustomController.class}, controller);
    }

    /** Sends the local watch history to the server. */
    public void uploadVideoHistory() {
        forward("uploadVideoHistory", new Class<?>[0]);
    }

    /** Fetches the watch history from the server; the listener, when given, is told whether it worked. */
    public void downloadVideoHistory(ResultListener<Boolean> listener) {
        forward("downloadVideoHistory", new Class<?>[]{ResultListener.class}, listener);
    }

    private void forward(String name, Class<?>[] types, Object... args) {
        if (videoImpl == null) {
            Log.e("LG", "VideoTransfer未初始化:" + name);
            return;
        }
        try {
            Method method = videoImpl.getClass().getMethod(name, types);
            method.invoke(videoImpl, args);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射" + name + "失败:" + e.getMessage());
        }
    }
}
