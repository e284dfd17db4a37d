/*
 * A change-password screen: the right toolbar text and three clear icons are registered through
 * ViewClickUtils, and click() either empties and focuses one of the three password fields or runs
 * checkPassWord. checkPassWord tests, in order, network, empty fields, a six-character minimum,
 * old equal to new, new unequal to confirm and spaces, showing a toast and stopping at the first
 * failure. Only when every test passes does it ask the lazily built presenter to change the
 * password for the logged-in user's id. showSuccess, when called, toasts, hides the keyboard and
 * closes the screen; the loading and placeholder callbacks do nothing.
 */
package com.evdanix.duiabang.mainpage.mine.personInfo.nickname

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.NetWorkUtils
import com.facebook.drawee.view.SimpleDraweeView

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import kotlinx.android.synthetic.main.activity_pass_word.*

import unnamed.PassWordView as ModifyPassWordView
import unnamed.ToolbarHost
import unnamed.UserInfoPresenter2

class PassWordActivity : BaseActivity(), ToolbarHost, ModifyPassWordView {
    private val _toolbar: Toolbar by lazy { findViewById<Toolbar>(com.evdanix.bang.R.id.toolbar) }
    //presenter
    val  personInfoPresenterImpl by  lazy { UserInfoPresenter2(this,null,this,null,null) }
    override fun getToolbar(): Toolbar = _toolbar
    override fun setLayoutRes(): Int = com.evdanix.duiba.R.layout.activity_pass_word

    /**
     * Registers click handlers before making the right-hand text visible, since that text is the
     * submit trigger matched in click().
     */
    override fun handleView() {
        initListener()
        findViewById<IconFontTextView>(com.evdanix.bang.R.id.wodehuodong_back)?.setOnClickListener { view -> finish() }
        findViewById<IconFontTextView>(com.evdanix.bang.R.id.tvRightText).visibility = View.VISIBLE
        findViewById<TextView>(com.evdanix.bang.R.id.toolbarTitle).text = "修改密码"
    }

    override fun business() {
    }

    private fun initListener() {
        // Each view found is registered with this activity as handler; click() compares against
        // these same four views, so a lookup that returns null here leaves that view without a
        // handler.
        findViewById<IconFontTextView>(com.evdanix.bang.R.id.tvRightText)?.let { ViewClickUtils.clicks(it,this) }
        findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_old)?.let { ViewClickUtils.clicks(it,this) }
        findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_new)?.let { ViewClickUtils.clicks(it,this) }
        findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_confirm)?.let { ViewClickUtils.clicks(it,this) }
    }

    /**
     * Loading, no-net, no-data and wrong-state callbacks are empty, so no progress or placeholder
     * UI appears during the request.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {}

    override fun dismissLodding() {}

    override fun showNoDataPlaceholder(throwable: Throwable) {}

    override fun showWrongStatePlaceholder(throwable: Throwable) {}

    override fun mContext(): Context = this

    override fun showLodding() {}

    /**
     * Left empty; the success path is handled in showSuccess instead.
     */
    override fun modifyPassWord(skulist:BaseModle<String>) {

    }

    /**
     * Ignores both the model and the throwable and treats any call as success.
     */
    override fun showSuccess(modle:BaseModle<String>?,throwable: Throwable) {
        val toast = Toast.makeText(this@PassWordActivity, "修改密码成功！", Toast.LENGTH_SHORT)
        toast.show()
        // The keyboard is hidden while the window still has a focused view whose token can be
        // used.
        exitSoftInput()
        finish()
    }

    override fun click(view: View) {
        // Each branch compares the clicked view with a fresh findViewById lookup, so it matches
        // the instance registered in initListener; any other view falls through with no action.
        when(view){
            findViewById<IconFontTextView>(com.evdanix.bang.R.id.tvRightText)->checkPassWord()
            // A clear icon empties its field, makes it focusable again in touch mode and moves
            // focus there so typing can restart at once.
            findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_old)->{
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_oldpass_tv).setText("")
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_oldpass_tv).isFocusable=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_oldpass_tv).isFocusableInTouchMode=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_oldpass_tv).requestFocus()
            }
            findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_new)->{
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_newPass_et).setText("")
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_newPass_et).isFocusable=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_newPass_et).isFocusableInTouchMode=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_newPass_et).requestFocus()
            }
            findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state_confirm)->{
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_confirm_et).setText("")
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_confirm_et).isFocusable=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_confirm_et).isFocusableInTouchMode=true
                findViewById<EditText>(com.evdanix.duiba.R.id.activity_mine_password_confirm_et).requestFocus()
            }
        }
    }

    private fun checkPassWord() {
        // Network is checked before any field, so offline users see only the no-network toast.
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            var toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.bang.R.string.duia_base_no_net), Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // An empty field in any of the three, e.g. confirm left blank, ends at the not-null toast
        // without the length checks running.
        if (!TextUtils.isEmpty(activity_mine_password_oldpass_tv.text) && !TextUtils.isEmpty(activity_mine_password_newPass_et.text) && !TextUtils.isEmpty(activity_mine_password_confirm_et.text)) {
            // All three must have at least 6 characters; old "abc123", new "12345", confirm
            // "12345" fails here because new has length 5.
            if (activity_mine_password_oldpass_tv.text.length >= 6 && activity_mine_password_newPass_et.text.length>= 6 && activity_mine_password_confirm_et.text.length >= 6) {
                // Old-equals-new is tested before the confirm mismatch, so old "abcdef", new
                // "abcdef", confirm "xyz123" shows only the old/new toast.
                if (activity_mine_password_oldpass_tv.text.toString()==activity_mine_password_newPass_et.text.toString()){
                    val toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.duiba.R.string.text_pw_new_old_fit), Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }else if (activity_mine_password_newPass_et.text.toString()!=activity_mine_password_confirm_et.text.toString()){
                    val toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.duiba.R.string.text_twice_pw_no_fit), Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }else if(activity_mine_password_oldpass_tv.text.toString().contains(" ")||activity_mine_password_newPass_et.text.toString().contains(" ")||activity_mine_password_confirm_et.text.toString().contains(" ")){
                    val toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.duiba.R.string.pwd_kg), Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // Only the old and new text are sent; confirm served only for the local comparison
                // above.
                personInfoPresenterImpl.modifyPassWord(LoginUserInfoHelper.getInstance().userInfo.id,
                        activity_mine_password_oldpass_tv.text.toString(),activity_mine_password_newPass_et.text.toString(),this)
            } else {
                val toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.duiba.R.string.text_pw_must_greater_than_6), Toast.LENGTH_SHORT)
                toast.show()
            }
        } else {
            val toast = Toast.makeText(this@PassWordActivity, getString(com.evdanix.duiba.R.string.text_pw_must_not_null), Toast.LENGTH_SHORT)
            toast.show()
        }
    }
    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus, then
     * finishes the activity.
     */
    private fun exitSoftInput() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        finish()
    }

}
