/*
 * Gson shape of a response holding a state code, its message and a BookResInfo.
 */
package com.evdanix.note.mvp.data

import com.google.gson.annotations.SerializedName

data class ScanResultBean(

        @SerializedName("stateInfo")
        val stateInfo: String = "",

        @SerializedName("resInfo")
        val resInfo: BookResInfo,

        @SerializedName("state")
        val state: Int = 0
)
