/*
 * Builds a viewer token from the logged-in user id: an id of 0 or -1 yields an empty string, and
 * any other id yields its DES-encrypted text.
 */
package duia.living.sdk.core.floatwindow

import duia.living.sdk.core.helper.common.LivingUtils

import unnamed.LoginStateHelper

open class BaseLoginCC{
    /**
     * get viewerToken
     *
     * @return string
     */
    fun getViewerToken(): String {
        val userId = LoginStateHelper.getUserId().toInt()
        return if (userId == 0 || userId == -1) {
            ""
        } else LivingUtils.DESEncrypt(
            userId.toString(),
            "YOUR_DES_KEY"
        )
    }

}
