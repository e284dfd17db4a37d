package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The accounting module's own store ("kjb.db": user, SKU list, video lists).
 */
public class DB {
    private static final String DB_NAME = "kjb.db";

    public static DbUtils getDB(Context context) {
        return DbUtils.create(context, DB_NAME);
    }
}
