package com.evdanix.qbank.bean.special

import java.io.Serializable

/**
 * A special-practice item ("专项练习"): level 1 a group, level 2 a practice in it; id, name, how many
 * titles and how many done, the user's accuracy (percent) and the user's paper on it.
 */
data class SpecialListEntity(
    var id: Long = 0,
    var name: String = "",
    var titleCount: Int = 0,
    var doCount: Int = 0,
    var accuracy: Double = 0.0,
    var userPaperId: String? = null,
    var state: Int = 0
) : Serializable
