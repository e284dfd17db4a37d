package com.evdanix.kj.kjb.utils;

import android.content.Context;

import java.util.Map;

/**
 * Reads a whole named preferences store of the kjb variant.
 */
public class SharedPrefsHelper {
    private final Context context;

    public SharedPrefsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Every value stored under the given store name (empty when nothing is stored). */
    public Map<String, ?> getAll(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }
}
