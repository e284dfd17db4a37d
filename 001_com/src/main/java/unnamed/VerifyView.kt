/*
 * Callbacks from VerifyPresenter, in which each step reports success or failure: user info,
 * sending a code, checking it and refreshing info.
 */
package unnamed

/**
 * 发帖带图前的手机号验证面板：取用户信息、发送 / 校验验证码、刷新用户信息的结果
 */
interface VerifyView : PlaceholderView {

    /** @param isAudioVerify true：需要先验证手机号（开始输入验证码）；false：无需验证 */
    fun getUserInfo(isAudioVerify: Boolean)

    fun getUserInfoFail()

    fun returnVerifyCode()

    fun returnVerifyCodeFail()

    fun checkCode()

    fun checkCodeFail()

    fun updateInfo()

    fun updateInfoFail()
}
