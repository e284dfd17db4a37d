/*
 * Response status holder whose fields default to empty strings and zero.
 */
package com.evdanix.note.mvp.data

data class BaseResponse(
        val stateInfo: String = "",
        val resInfo: String = "",
        val state: Int = 0
)
