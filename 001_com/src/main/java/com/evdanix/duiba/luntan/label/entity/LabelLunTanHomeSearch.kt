/*
 * A forum filter label or search keyword. type holds one of the companion's TYPE_ codes.
 */
package com.evdanix.duiba.luntan.label.entity

import java.io.Serializable

/**
 * 论坛筛选标签 / 搜索关键词
 */
class LabelLunTanHomeSearch : Serializable {
    companion object {
        const val TYPE_KEY_WORD = 0L
        const val TYPE_KEY_WORD_NEW_BANG = 1L
        const val TYPE_FIXED = 2L
        const val TYPE_NO_FIX = 3L
    }

    /**
     * The default of 0 is TYPE_KEY_WORD.
     */
    var type: Long = 0
    var value: String? = null
    var showLabel: String? = null
}
