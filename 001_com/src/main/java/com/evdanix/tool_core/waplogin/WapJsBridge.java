package com.evdanix.tool_core.waplogin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's JS bridge for its H5 pages (added as "supportJs"): the page calls with a type and, if it has any,
 * its parameters as JSON; the screen answers through handleJs (null: nothing to answer).
 */
public abstract class WapJsBridge {

    protected abstract String handleJs(int type, JSONObject params);

    protected abstract String handleJs(int type);

    @JavascriptInterface
    public String callApp(int type) {
        return handleJs(type);
    }

    @JavascriptInterface
    public String callApp(int type, String params) {
        if (params == null || params.isEmpty()) {
            return handleJs(type);
        }
        return handleJs(type, JSON.parseObject(params));
    }
}
