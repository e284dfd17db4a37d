/*
 * Pairs the replace-WeChat view with a presenter whose createModel returns a new
 * ReplaceWechatModel on each call.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter

import duia.duiaapp.login.ui.userlogin.login.model.ReplaceWechatModel
import duia.duiaapp.login.ui.userlogin.login.view.LoginView

class ReplaceWeChatPresenter(iReplaceWx: LoginView.IReplaceWx):BasePresenter<ReplaceWechatModel,LoginView.IReplaceWx>(iReplaceWx) {

    override fun createModel(): ReplaceWechatModel {
        return ReplaceWechatModel()
    }
}
