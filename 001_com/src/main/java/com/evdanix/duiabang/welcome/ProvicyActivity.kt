/*
 * Shows the privacy-consent dialog on launch until consent has been recorded, then hands off to
 * WelcomeActivity. business() reads the stored flag. If it is unset, it attaches a
 * PrivacyGuideDialog, reusing one already registered under its class-name tag so that a recreated
 * activity does not add a second. If it is set, it opens WelcomeActivity without a transition and
 * finishes. The dialog answers through the listener callbacks: agreeing takes the same route
 * onward, and disagreeing only logs.
 */
package com.evdanix.duiabang.welcome

import android.content.Intent
import android.util.Log
import android.view.View
import com.evdanix.duiba.R
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import duia.duiaapp.login.core.view.ExitAppEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.Subscribe
import unnamed.ConfigStore
import unnamed.PrivacyGuideListener

class ProvicyActivity : BaseActivity(), PrivacyGuideListener {

    override fun business() {
        var privacyGuideDialog = supportFragmentManager.findFragmentByTag(PrivacyGuideDialog::class.java.name)

        //判断是否要显示隐私弹框

        if (!ConfigStore.getPriacyGuideShow()) {
            if (privacyGuideDialog == null) {
                privacyGuideDialog = PrivacyGuideDialog.getInstance()
            }
            Log.d("PrivacyGuideDialog", "开始显示隐私弹框")
            // isAdded stops a second add of the same instance, and commitAllowingStateLoss lets
            // the add proceed even after state has been saved.
            if (!privacyGuideDialog!!.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(privacyGuideDialog, PrivacyGuideDialog::class.java.name)
                    .commitAllowingStateLoss()
            }
        } else {//跳转到欢迎页面
            Log.d("PrivacyGuideDialog", "跳转到欢迎WelcomeActivity页面")
            startActivity(Intent(this, WelcomeActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }

    }

    override fun click(view: View) {

    }

    override fun handleView() {
        Log.d("PrivacyGuideDialog", "启动隐私activity")
    }

    override fun onAgree() {
        Log.d("PrivacyGuideDialog", "跳转到欢迎页面")
        //跳转到欢迎页面
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        // 关闭动画
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onDestroy() {
        Log.d("PrivacyGuideDialog", "结束隐私activity")
        super.onDestroy()
    }

    override fun onDisagree() {
        Log.d("PrivacyGuideDialog", "onDisagree")
    }

    override fun setLayoutRes(): Int {
        return R.layout.activity_provicy
    }
    @Subscribe()
    fun appExit(app: ExitAppEvent) {
        finish()
        // exit(0) ends the whole process, not only this activity.
        Runtime.getRuntime().exit(0)
    }
}
