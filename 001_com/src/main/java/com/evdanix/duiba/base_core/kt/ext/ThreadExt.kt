package com.evdanix.duiba.base_core.kt.ext

import android.os.Looper

/**
 * Whether the calling thread is the main (UI) thread.
 */
fun currentThreadIsMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
