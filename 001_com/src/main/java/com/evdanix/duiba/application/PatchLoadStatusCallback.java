package com.evdanix.duiba.application;

import android.content.Context;
import android.util.Log;

import com.taobao.hotfix.PatchLoadStatusListener;

/**
 * Told the hot-fix result at the start; keeps the last result code in preferences "kjb_hotfix".
 */
public class PatchLoadStatusCallback implements PatchLoadStatusListener {
    private final Context context;

    public PatchLoadStatusCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLoad(int code, String info) {
        Log.i("KJBApplication", "patch " + code + " " + info);
        context.getSharedPreferences("kjb_hotfix", Context.MODE_PRIVATE).edit().putInt("lastCode", code).apply();
    }
}
