package com.android.duia.courses.net

enum class Status {
    LOADING,
    SUCCESS,
    FAILED
}

/** The state of a list load, with the error message when it failed. */
class NetworkState(val status: Status, val msg: String? = null) {
    companion object {
        @JvmField
        val LOADING = NetworkState(Status.LOADING)
        @JvmField
        val LOADED = NetworkState(Status.SUCCESS)
    }
}
