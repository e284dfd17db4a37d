/*
 * Search result holding note and book counts and the result list.
 */
package com.evdanix.note.mvp.data

data class BaseSearchBean(
        val noteNum: Int,
        var bookNum: Int,
        var data: List<SearchBean>
)
