package com.evdanix.textdown

/**
 * A download task as the download screens show it. status: 100 waiting, 200 downloading, 300 paused,
 * 400 finished, 500 failed; start is the bytes fetched so far of end; classImg is the course picture, skuName
 * the lesson's name.
 */
class DownTaskEntity {
    var videoId: String = ""
    var courseId: Long = 0
    var status: Int = STATUS_WAITING
    var start: Long = 0
    var end: Long = 0
    var classImg: String? = null
    var skuName: String? = null

    companion object {
        const val STATUS_WAITING = 100
        const val STATUS_DOWNLOADING = 200
        const val STATUS_PAUSED = 300
        const val STATUS_FINISHED = 400
        const val STATUS_FAILED = 500
    }
}
