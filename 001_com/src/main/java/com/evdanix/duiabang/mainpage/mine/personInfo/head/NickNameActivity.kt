/*
 * Lets the signed-in user edit their nickname. handleView fills the input with the stored
 * username, and it routes the save and clear buttons through ViewClickUtils into click. Saving
 * validates the trimmed text and hands it to UserInfoPresenter2. On success the presenter calls
 * back modifyNickName, which updates and persists the login helper's user, posts "showNewUserInfo"
 * on RxBus and closes the screen through exitSoftInput.
 */
package com.evdanix.duiabang.mainpage.mine.personInfo.head

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.evdanix.bang.R
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.facebook.drawee.view.SimpleDraweeView

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity

import kotlinx.android.synthetic.main.activity_nick_name.*

import unnamed.NickNameView
import unnamed.RxBus
import unnamed.ToolbarHost
import unnamed.UserInfoPresenter2

class NickNameActivity:BaseActivity(),ToolbarHost,NickNameView {
    override fun enableHomeAsUp(up: () -> Unit) {
       super<ToolbarHost>.enableHomeAsUp(up)
    }

    private val toolbarLazy: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }
    override fun getToolbar(): Toolbar = toolbarLazy
    /**
     * Result code returned to the caller by exitSoftInput, on both a successful save and a back
     * press.
     */
    private val resultCode=100
    /**
     * A snapshot taken when the activity is constructed; it supplies the prefilled text and the
     * old name sent to the presenter.
     */
    var user: UserInfoEntity = LoginUserInfoHelper.getInstance().userInfo
    val personInfoPresenterImpl by lazy { UserInfoPresenter2(this,this) }
    override fun setLayoutRes(): Int {
        return com.evdanix.duiba.R.layout.activity_nick_name
    }

    override fun handleView() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener{finish()}
        findViewById<IconFontTextView>(R.id.tvRightText).visibility=View.VISIBLE
        findViewById<TextView>(R.id.toolbarTitle).text = "修改昵称"
        initListener()
        if(user.username != null){
            activity_mine_nickname_et.setText(user.username)
            activity_mine_nickname_et.setSelection(user.username.length)
        }
        // Applied after the prefill, so the 10-character cap limits later edits rather than
        // trimming the loaded name.
        activity_mine_nickname_et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
    }
    override fun business() {
    }


    private fun initListener() {
        // Both views forward taps to click, which tells them apart by comparing view instances.
        findViewById<IconFontTextView>(R.id.tvRightText)?.run {
            ViewClickUtils.clicks(this,this@NickNameActivity)
        }
        findViewById<SimpleDraweeView>(com.evdanix.duiba.R.id.sdv_state)?.run {
            ViewClickUtils.clicks(this,this@NickNameActivity)
        }
    }

    private fun setUserName() {
        // Whitespace-only input trims to empty and gets the first toast; "  a " trims to "a", has
        // length 1, and gets the 2-10 toast.
        if(activity_mine_nickname_et.text.toString().trim()==""){
            var toast: Toast = Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT)
            toast?.show()
            return
        }
        if(activity_mine_nickname_et.text.toString().trim().length<2){
            var toast: Toast = Toast.makeText(this,"昵称为2-10个字",Toast.LENGTH_SHORT)
            toast?.show()
            return
        }
       var oldName = user.username
        // The user id is read fresh from the helper. The untrimmed text is sent, although
        // validation checked the trimmed form.
        personInfoPresenterImpl.modifyNickName(LoginUserInfoHelper.getInstance().userInfo.id, oldName, activity_mine_nickname_et.text.toString(),this)
    }

    override fun click(v: View) {
        when(v){
            findViewById<IconFontTextView>(R.id.tvRightText)->{//右侧保存按钮
                setUserName()
            }
            sdv_state->{//清除输入
                activity_mine_nickname_et.setText("")
                activity_mine_nickname_et.requestFocus()
            }
        }
    }

    override fun showLodding() {

    }

    override fun dismissLodding() {
    }

    override fun modifyNickName(skulist: BaseModle<List<String>>) {
        // Reads the input again at callback time rather than keeping the value that was submitted.
        LoginUserInfoHelper.getInstance().updateNickName(activity_mine_nickname_et.text.toString())
        LoginUserInfoHelper.getInstance().updateDB()
        RxBus.getDefault().post("showNewUserInfo")
        DuiaToastUtil.show(this,"修改成功！")
        exitSoftInput()
    }

    /**
     * 返回
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden and the result is set only after the default back handling has
        // run.
        exitSoftInput()
    }

    /**
     *  @功能　退出软键盘并关闭活动
     */
    fun exitSoftInput() {
        val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(activity_mine_nickname_et.windowToken, 0)
        setResult(resultCode,intent)
        finish()
    }

    override fun mContext(): Context {
        return this
    }

    override fun showWrongStatePlaceholder(t: Throwable) {
    }

    override fun showNoDataPlaceholder(t: Throwable) {
    }

    override fun showNoNetPlaceholder(t: Throwable) {
    }
}
