/*
 * Presents a guide screen titled with the SKU name and offering to skip, register or log in. All
 * three buttons are routed through ViewClickUtils.clicks to click. There, skipping opens
 * MainActivity, registering opens LoginActivity with a "scheme" Bundle, and logging in is handed
 * to UserHelper. When a LoginSuccessEvent reaches onLoginSuccess, the screen moves on to
 * MainActivity and closes.
 */
package com.evdanix.duiabang.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evdanix.duiabang.mainpage.MainActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.util.SkuUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class GuideRegisterActivity : BaseActivity(){

    override fun setLayoutRes(): Int = R.layout.activity_guide_register

    override fun handleView() {
        // Falls back to SkuHelper.SKU_NAME when the name looked up for the current SKU id is null
        // or empty. In the non-empty case the lookup runs twice.
        findViewById<TextView>(R.id.tv_title).text = if (TextUtils.isEmpty(SkuUtil.getSkuNameBySkuId(SkuHelper.SKU_ID_CURRENT))){ SkuHelper.SKU_NAME } else {
            SkuUtil.getSkuNameBySkuId(SkuHelper.SKU_ID_CURRENT)
        }

        // Passing this as the listener sends each of the three views to click, where it is told
        // apart by its id.
        ViewClickUtils.clicks(findViewById(R.id.tv_jump), this)
        ViewClickUtils.clicks(findViewById(R.id.go_register), this)
        ViewClickUtils.clicks(findViewById(R.id.tv_gologin), this)
    }

    override fun business() {

    }

    override fun click(view: View) {
        when(view.id){
            R.id.tv_jump->{
                startActivity<MainActivity >()
                // Finishing keeps the guide off the back stack once the user skips.
                finish()
            }
            R.id.go_register->{
                val intent = Intent(this, LoginActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)
                bundle.putString("scene", "other")
                bundle.putString("position", "r_ydyzc_otherregister")
                bundle.putString("task", "finish")
                // All registration options travel as one Bundle under the "scheme" extra. This
                // screen stays open, so the later login event can close it.
                intent.putExtra("scheme", bundle)
                startActivity(intent)
            }
            R.id.tv_gologin->{
                UserHelper.startDuiaLoginActivity(this)
            }
        }
    }

    @Subscribe
    fun onLoginSuccess(event: LoginSuccessEvent){
        startActivity<MainActivity>()
        finish()
    }

}
