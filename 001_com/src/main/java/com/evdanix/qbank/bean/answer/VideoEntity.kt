package com.evdanix.qbank.bean.answer

/**
 * One playable copy of an analysis video: its quality (higher is better) and its address.
 */
class VideoEntity(val quality: Int, val playurl: String)
