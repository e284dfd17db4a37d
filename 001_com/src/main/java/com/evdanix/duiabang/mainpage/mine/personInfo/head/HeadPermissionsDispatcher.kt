package com.evdanix.duiabang.mainpage.mine.personInfo.head

/**
 * Hands the avatar screen's permission answers on. The screen asks for no permission through
 * this dispatcher (camera and storage are checked by PermissionUtils before use), so no pending
 * request waits for an answer here.
 */
object HeadPermissionsDispatcher {
    @JvmStatic
    fun onRequestPermissionsResult(target: ShowAndEditPersonHeadActivity, requestCode: Int,
                                   permissions: Array<String>, grantResults: IntArray) {
    }
}
