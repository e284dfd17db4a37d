package com.evdanix.duiavideomiddle.base

import android.content.Context
import unnamed.AppContextHolder

/**
 * The application context of the video module.
 */
fun getAppContext(): Context = AppContextHolder.context()
