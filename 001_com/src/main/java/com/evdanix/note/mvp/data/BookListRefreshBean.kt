/*
 * Single-flag holder whose value is read-only once built.
 */
package com.evdanix.note.mvp.data

data class BookListRefreshBean(
        /**
         * 是否改变
         */
        val ischange: Boolean
)
