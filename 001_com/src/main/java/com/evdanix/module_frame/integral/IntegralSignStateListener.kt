package com.evdanix.module_frame.integral

/**
 * Result of an integral sign-in; StateInfo says how a failed one failed.
 */
interface IntegralSignStateListener {
    /** ERROR: the server refused the sign-in; EXCEPTION: the request itself failed. */
    enum class StateInfo {
        ERROR, EXCEPTION
    }
}
