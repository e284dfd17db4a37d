// Stand-in for the hot-fix SDK (com.taobao.hotfix, not served): there is no patch server here, so starting it
// tells the listener that no patch was loaded.
package com.taobao.hotfix;

import android.content.Context;

/**
 * A singleton configured through chained setters: the hot-patch and debug flags are ignored, and
 * initialize calls the listener, if one is set, synchronously on the calling thread.
 */
public class HotFixManager {
    public static final int CODE_NO_PATCH = 0;
    private static final HotFixManager INSTANCE = new HotFixManager();
    private Context context;
    private String appVersion;
    private String appId;
    private PatchLoadStatusListener listener;

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public HotFixManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public HotFixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public HotFixManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public HotFixManager setSupportHotpatch(boolean support) {
        return this;
    }

    public HotFixManager setEnableDebug(boolean debug) {
        return this;
    }

    public HotFixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        if (listener != null) {
            listener.onLoad(CODE_NO_PATCH, "no patch for " + appId + " " + appVersion);
        }
    }
}
