package com.evdanix.duiabang.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * The receiver named to the shop's goods list when it is opened from the video screen
 * ("video_index"): the shop tells it about a purchase made there. Video courses are read from the
 * server each time they are shown, so the notice is only logged.
 */
class VideoReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Log.i("VideoReceiver", "purchase notice: " + intent?.action)
    }
}
