package com.evdanix.qbank.bean.list

import java.io.Serializable

/**
 * One page of papers (past real papers or predicted "bet" papers); papers is null when the server
 * sent none.
 */
data class PapersEntity(val papers: List<Papers>? = null) : Serializable {

    /**
     * A paper: id, name, how many titles, how many people did it, and the user's paper on it
     * (userPaperId; state 0 not started, 100 finished, else going on; accuracy in percent).
     */
    data class Papers(
        var paperId: String = "",
        var paperName: String = "",
        var titleCount: Int = 0,
        var doneCount: Int = 0,
        var userPaperId: String? = null,
        var state: Int = 0,
        var accuracy: Int = 0
    ) : Serializable
}
