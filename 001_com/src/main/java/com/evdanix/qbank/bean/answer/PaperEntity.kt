package com.evdanix.qbank.bean.answer

import java.io.Serializable

/**
 * A paper as the user answers it: the paper's id, the user's copy of it (userPaperId), its name, the copy's
 * status (0 new, 2 saved, 100 handed in), the seconds spent on it so far and its titles.
 */
class PaperEntity : Serializable {
    var id: String = ""
    var userPaperId: String = ""
    var name: String = ""
    var status: Int = 0
    var usedTime: Long = 0
    var titles: ArrayList<TitleEntity>? = null
}
