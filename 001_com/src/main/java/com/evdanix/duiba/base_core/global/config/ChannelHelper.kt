package com.evdanix.duiba.base_core.global.config

import android.content.Context
import unnamed.AppEnvironment

/**
 * The channel (market) the app was published through.
 */
class ChannelHelper {
    fun getChannel(context: Context): String = AppEnvironment.getChannel() ?: ""
}
