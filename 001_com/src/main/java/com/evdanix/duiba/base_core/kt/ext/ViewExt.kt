package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import android.view.View

/**
 * The Context the view runs in.
 */
val View.ctx: Context
    get() = context
