/*
 * Logs each stage of a large image load under the "BigView" tag: start, progress, success and
 * failure. It takes no other action, and the progress value and the exception are not logged.
 */
package com.evdanix.duiabang.mainpage

import android.util.Log

import unnamed.BigViewLoadListener

class BigViewLoadCallback: BigViewLoadListener {
    override fun onLoadSucceed() {
        Log.d("BigView", "onLoadSucceed")
    }

    override fun onLoadProgress(progress: Int) {
        Log.d("BigView", "onLoadProgress")
    }

    override fun onLoadFail(e: java.lang.Exception?) {
        Log.d("BigView", "onLoadFail")
    }

    override fun onStart() {
        Log.d("BigView", "onStart")
    }
}
