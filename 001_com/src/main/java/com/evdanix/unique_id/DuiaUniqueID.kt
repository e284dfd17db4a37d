/*
 * Holds one process-wide device ID in a lazily created singleton. init must be called first. It
 * stores the application context and loads or creates the ID through FileUtils.restoreBackup.
 * getUniqueID then returns the cached value, and refills it only when it is empty.
 */
package com.evdanix.unique_id

import android.app.Application
import com.tencent.mars.xlog.Log
import unnamed.AppContextHolder

class DuiaUniqueID private constructor() {

    companion object {
        val INSTANCE: DuiaUniqueID by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DuiaUniqueID() }
    }


    private val TAG = "unique_id"
    private var mUniqueID = ""
    var isInitialized = false
        private set


    fun createNewID(): String {
        mUniqueID = IDCreator.INSTANCE.createID()
        return mUniqueID
    }

    /**
     * Returns "" before init. An empty cache is refilled first from the stored plain file, and if
     * that is also empty, by creating a new ID.
     */
    fun getUniqueID(): String {
        if (!isInitialized) {
            Log.e(TAG, "请先调用DuiaUniqueID.INSTANCE.init()")
            return ""
        }
        if (mUniqueID.length == 0) {
            mUniqueID = FileUtils.getIDFromSelfFile().toString()
            Log.e(TAG, "getUniqueID from file。。。mUniqueID = $mUniqueID")
        }
        if (mUniqueID.length == 0) {
            mUniqueID = createNewID()
            Log.e(TAG, "getUniqueID createID...mUniqueID = $mUniqueID")
        }
        Log.e(TAG, "getUniqueID mUniqueID = $mUniqueID")
        return mUniqueID
    }

    fun init(application: Application) {
        if (!isInitialized) {
            isInitialized = true
            AppContextHolder.init(application)
            // The Runnable is invoked directly, so restoreBackup runs on the calling thread and
            // init returns only after it finishes.
            Runnable {
                Log.e(TAG, "init。Runnable。。restoreBackup")
                mUniqueID = FileUtils.restoreBackup()
            }.run()
        }
    }

}
