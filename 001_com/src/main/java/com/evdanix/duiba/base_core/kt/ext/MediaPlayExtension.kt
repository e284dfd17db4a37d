package com.evdanix.duiba.base_core.kt.ext

import android.media.MediaPlayer

import kotlin.properties.Delegates

/**
 * 自定义对应的参数
 * 该参数为必选
 * */
var MediaPlayer.url: String by Delegates.notNull()
