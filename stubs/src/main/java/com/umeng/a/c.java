// Stand-in for Umeng analytics' obfuscated event entry com.umeng.a.c (not served): c.b(context, eventId) records
// an event, taken and dropped here like MobclickAgent.onEvent.
package com.umeng.a;

import android.content.Context;

public class c {
    private c() {
    }

    public static void b(Context context, String eventId) {
    }
}
