package com.evdanix.duiba.application;

import android.content.Context;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Told the result of the first topic-push subscription: once the push service took the tag, the "shareName"
 * store records "isReceverTopic" = true, so later starts subscribe without asking again.
 */
public class PushTagCallback implements TagAliasCallback {
    private final Context context;

    public PushTagCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        if (code == 0) {
            context.getSharedPreferences("shareName", Context.MODE_PRIVATE).edit().putBoolean("isReceverTopic", true).apply();
        }
    }
}
