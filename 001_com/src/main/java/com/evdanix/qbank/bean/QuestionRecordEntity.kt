package com.evdanix.qbank.bean

import java.io.Serializable

/**
 * One paper the user answered ("做题记录"): the paper (id, name, source as the answer page takes it),
 * the user's paper (userPaperId, state: 100 finished, else going on), when it was done (ms), how
 * many titles were done of how many, and the accuracy in percent.
 */
data class QuestionRecordEntity(
    var paperId: String = "",
    var paperName: String = "",
    var source: Int = 0,
    var userPaperId: String = "",
    var state: Int = 0,
    var doTime: Long = 0,
    var doCount: Int = 0,
    var totalCount: Int = 0,
    var accuracy: Int = 0
) : Serializable
