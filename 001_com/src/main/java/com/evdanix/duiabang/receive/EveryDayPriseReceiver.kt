/*
 * Listens for a broadcast whose action is the app package name plus a fixed suffix and then shows
 * the login dialog over the activity that BangApplication records as resumed on top. The dialog's
 * callback calls startXiaoNengActivity(context, true).
 */
package com.evdanix.duiabang.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evdanix.duiabang.application.BangApplication

import unnamed.LoginDialogHelper as LoginDialog
import unnamed.startXiaoNengActivity

class EveryDayPriseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The expected action is built from the package name at runtime, so it differs per
        // application id; other actions are ignored.
        if (intent?.action == context.packageName + ".everydayprise.showlogindialog") {
            // If no activity is recorded or its weak reference has been cleared, nothing is shown.
            BangApplication.mResumedTopActivity?.get()?.let { topActivity ->
                LoginDialog().showLoginDialog(
                    topActivity,
                    "tiku_index",
                    "r_tiku",
                    {
                        startXiaoNengActivity(context, true)
                    }
                )
            }
        }
    }
}
