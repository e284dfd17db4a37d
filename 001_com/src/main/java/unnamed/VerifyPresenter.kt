/*
 * Drives the phone-verification panel. getUserInfo checks login, refreshes the user from the
 * server and tells the view whether a code is still needed. sendVerifyCode and checkVerifyCode
 * send and check a code for the stored mobile, and updateUserInfo refreshes again afterwards. Both
 * refreshes go through refreshUser, which keeps the local login token and password when the server
 * leaves them empty, then saves the record. verifiedUsers is written by checkVerifyCode and read
 * by getUserInfo, and lasts only as long as this presenter.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import duia.duiaapp.login.api.RestClassApi
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.auth.model.AuthPhoneModel
import duia.duiaapp.login.ui.userlogin.auth.model.AuthVerifyCodeModel
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean

/**
 * 手机号验证面板的 presenter：验证码发到当前用户的手机号（登录模块的认证接口），校验通过后刷新用户信息；
 * 在这个面板上验证过的用户不再要求验证
 */
class VerifyPresenter(val fragment: Fragment, val verifyView: VerifyView) {

    /** 在这个面板上已通过手机号验证的用户 */
    private val verifiedUsers = HashSet<Int>()

    /**
     * A getter, not a stored value, so each use reads the helper's current instance and login
     * state.
     */
    private val helper: LoginUserInfoHelper get() = LoginUserInfoHelper.getInstance()

    /** 刷新当前用户的信息，再告诉面板是否需要验证 */
    fun getUserInfo() {
        // When nobody is logged in the panel gets the failure at once, with no request and no
        // loading shown.
        if (!helper.isLogin()) {
            verifyView.getUserInfoFail()
            return
        }
        // The id is read before the request, so the answer is checked against the user who asked.
        val userId = helper.getUserId()
        verifyView.showLodding()
        refreshUser(object : MVPModelCallbacks<UserInfoEntity>() {
            override fun onSuccess(t: UserInfoEntity) {
                verifyView.dismissLodding()
                // True means a code is still required. For example, user 42 gets true until
                // checkVerifyCode succeeds for 42, and false after that.
                verifyView.getUserInfo(!verifiedUsers.contains(userId))
            }

            override fun onError(e: Throwable) {
                verifyView.dismissLodding()
                verifyView.getUserInfoFail()
            }

            override fun onException(model: BaseModel<*>?) {
                verifyView.dismissLodding()
                verifyView.getUserInfoFail()
            }
        })
    }

    fun sendVerifyCode() {
        // An empty string is sent when no mobile is stored; the outcome reaches the view only as
        // returnVerifyCode or returnVerifyCodeFail.
        AuthPhoneModel().obtainVCode(helper.getUserMobile() ?: "", 0, object : MVPModelCallbacks<ObtainVcodeBackBean>() {
            override fun onSuccess(t: ObtainVcodeBackBean?) {
                verifyView.returnVerifyCode()
            }

            override fun onError(e: Throwable) {
                verifyView.returnVerifyCodeFail()
            }

            override fun onException(model: BaseModel<*>?) {
                verifyView.returnVerifyCodeFail()
            }
        })
    }

    fun checkVerifyCode(code: String) {
        AuthVerifyCodeModel().validateVCode(helper.getUserMobile() ?: "", code, object : MVPModelCallbacks<String>() {
            override fun onSuccess(t: String?) {
                // The id is read again at success time and remembered, so the next getUserInfo for
                // this user reports no verification needed.
                verifiedUsers.add(helper.getUserId())
                verifyView.checkCode()
            }

            override fun onError(e: Throwable) {
                verifyView.checkCodeFail()
            }

            override fun onException(model: BaseModel<*>?) {
                verifyView.checkCodeFail()
            }
        })
    }

    /** 验证通过后刷新并保存用户信息 */
    fun updateUserInfo() {
        // Unlike getUserInfo, no loading indicator is shown or dismissed here.
        refreshUser(object : MVPModelCallbacks<UserInfoEntity>() {
            override fun onSuccess(t: UserInfoEntity) {
                verifyView.updateInfo()
            }

            override fun onError(e: Throwable) {
                verifyView.updateInfoFail()
            }

            override fun onException(model: BaseModel<*>?) {
                verifyView.updateInfoFail()
            }
        })
    }

    private fun refreshUser(callbacks: MVPModelCallbacks<UserInfoEntity>) {
        ServiceGenerator.getService(RestClassApi::class.java)
            .getUserInfo(helper.getUserId())
            .compose(RxSchedulers.compose())
            .subscribe({ model ->
                val user = model.resInfo
                // Only state 0 with a non-null resInfo counts as success; any other answer goes to
                // onException with the whole model.
                if (model.state == 0 && user != null) {
                    // 保留本地的登录凭证，其余以服务器为准
                    helper.getUserInfo()?.let { old ->
                        if (user.loginToken.isNullOrEmpty()) user.loginToken = old.loginToken
                        if (user.password.isNullOrEmpty()) user.password = old.password
                    }
                    // The merged record is saved before the callback, so the view already sees the
                    // refreshed user.
                    helper.setUserInfo(user)
                    callbacks.onSuccess(user)
                } else {
                    callbacks.onException(model)
                }
            }, { callbacks.onError(it) })
    }
}
