/*
 * Single-flag holder like BookListRefreshBean, but the flag can change after creation.
 */
package com.evdanix.note.mvp.data

data class BookRefreshBean(
    /**
     * 是否改变
     */
    var ischange: Boolean
)
