package com.evdanix.qbank.bean.points

import java.io.Serializable

/**
 * A testing point ("考点") of the 3-level tree: id, name, level, whether it has children, title
 * counts, the user's accuracy (percent) and the user's last paper on it (state, userPaperId).
 */
data class TestingPointsEntity(
    var id: Long = 0,
    var name: String = "",
    var level: Int = 1,
    var hasChild: Boolean = false,
    var titleCount: Int = 0,
    var doCount: Int = 0,
    var accuracy: Int = 0,
    var lastDoStatus: Int = 0,
    var lastDoUserPaperId: String? = null
) : Serializable
