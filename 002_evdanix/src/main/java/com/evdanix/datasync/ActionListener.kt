/*
 * Callback contract with no-argument success and failure hooks, carrying no result or error
 * details.
 */
package com.evdanix.datasync

interface ActionListener {

    /**
     * 成功时回调
     */
    fun onSuccess()

    /**
     * 失败时回调
     */
    fun onError()
}
