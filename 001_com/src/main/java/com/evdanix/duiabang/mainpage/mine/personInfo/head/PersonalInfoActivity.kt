/*
 * Shows the signed-in user's profile and lets the user edit birthday, sex and area in place, open
 * separate screens for nickname and avatar, or start account logoff. Each in-place edit updates
 * the cached user and the row text at once, stores a closure that restores the old values in
 * revertEdit, and sends the change through the presenter. The success callback clears the closure
 * and saves the user to the local database, while the failure callback runs it. Area data is read
 * in the background into three nested lists, and the area picker stays closed until that load sets
 * dataLoaded. A logoff event from EventBus with isLogOff set signs the user out and closes the
 * screen.
 */
package com.evdanix.duiabang.mainpage.mine.personInfo.head

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener
import com.bigkoo.pickerview.TimePickerView
import com.evdanix.bang.entity.bean.OutLoginSuccessBean
import com.evdanix.bang.utils.AppUtils
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiabang.bean.HideScore
import com.evdanix.duiabang.bean.JsonBean
import com.evdanix.duiabang.bean.LogoffBean
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils

import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.logout.LogoutActivity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_personal_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

import unnamed.UserInfoView as ClickableActivity
import unnamed.ImageUrlUtils
import unnamed.LoginCallbackHelper
import unnamed.PickerUtils
import unnamed.RxBus
import unnamed.TimePickerCallback
import unnamed.ToolbarHost
import unnamed.UserInfoPresenter2

/**
 * 类描述：个人资料
 */
class PersonalInfoActivity : BaseActivity(), ToolbarHost, ClickableActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    companion object {
        val PREVIEW_HEAD_PICTURE = 200
        val UPDATE_NICK_NAME = 100
    }

    /**
     * Completion hooks handed to PickerUtils.initJsonData while the area lists are filled.
     */
    interface LoadCallback {
        fun onCompleted()

        fun onError(e: Throwable)
    }
    
    private var timePicker: TimePickerView? = null
    private var sexPicker: OptionsPickerView<*>? = null
    private var areaPicker: OptionsPickerView<*>? = null

    /**
     * Set only by a successful area data load; showAreaPickerView refuses to open until it is
     * true.
     */
    private var dataLoaded = false

    /**
     * Undo closure for the edit awaiting a server reply: each picker sets it before the request,
     * success clears it, failure runs it and then clears it. Only the latest edit's closure is
     * held.
     */
    private var revertEdit: (() -> Unit)? = null

    /**
     * Looked up on first use, from the toolbar id in the shared bang resources.
     */
    private val toolbarLazy: Toolbar by lazy { findViewById<View>(com.evdanix.bang.R.id.toolbar) as Toolbar }
    override fun getToolbar(): Toolbar = toolbarLazy

    override fun setLayoutRes(): Int = R.layout.activity_personal_info

    override fun mContext(): Context = this

    override fun showLodding() {

    }

    override fun dismissLodding() {

    }

    /**
     * Failure path of an edit: restores the previous field and row text, then drops the closure so
     * it cannot run twice.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        revertEdit?.invoke()
        revertEdit = null
        DuiaToastUtil.show(this, "修改失败！")
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {

    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

    }

    /**
     * Created on first edit with this activity passed in, so results come back through
     * modifyUserInfo and showWrongStatePlaceholder.
     */
    val personInfoPresenterImpl by lazy { UserInfoPresenter2(this, null, null, null, this) }

    /**
     * Province, city and district levels for the area picker: options2Items[i] holds the cities of
     * province i and options3Items[i][j] the districts of city j in province i; filled by
     * business.
     */
    private val options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * Working copy of the logged-in user; picker edits change it directly, modifyUserInfo saves
     * it, and onActivityResult reloads it from LoginUserInfoHelper.
     */
    var user: UserInfoEntity = LoginUserInfoHelper.getInstance().userInfo

    private fun initTimePicker() {
        timePicker = PickerUtils.initTimePicker(this, object : TimePickerCallback {
            // Both dates are formatted to yyyy-MM-dd and parsed back, so each falls at midnight;
            // picking today's date passes, since equal times are not less.
            override fun timePickerSelected(dateString: String, view1: View) {
                //判断生日日期有没有大于当前日期
                val s = SimpleDateFormat("yyyy-MM-dd")
                val javatime = s.format(Date())//当前日期
                val image = s.format(s.parse(dateString))//选择日期

                val java = s.parse(javatime)
                val image1 = s.parse(image)

                if (java.time < image1.time) {
                    Toast.makeText(this@PersonalInfoActivity, "生日不能大于当前日期!", Toast.LENGTH_SHORT).show()
                } else {
                    val pair = HashMap<String, String>()
                    pair["birthday"] = dateString
                    // Old values are captured before anything changes so revertEdit can restore
                    // the exact prior text, including an empty row.
                    val oldBirthday = user.birthday
                    val oldBirthdayText = (view1 as TextView).text
                    revertEdit = {
                        user.birthday = oldBirthday
                        view1.text = oldBirthdayText
                    }
                    // The id comes from LoginUserInfoHelper rather than the local user copy.
                    personInfoPresenterImpl.modifyUserInfo(LoginUserInfoHelper.getInstance().userInfo.id,
                            pair, this@PersonalInfoActivity)
                    // The row and cached user change right away, before the server replies; a
                    // later failure rolls them back through revertEdit.
                    user.birthday = dateString
                    view1.text = dateString
                }
            }
        })
    }

    /**
     * The two labels double as stored values: the selected index picks the string written to the
     * row, to user.sex and to the request.
     */
    private fun initNoLinkOptionsPicker() {
        val options1Items = ArrayList<String>()
        options1Items.add("男")
        options1Items.add("女")
        sexPicker = PickerUtils.initNoLinkOptionsPicker(this, options1Items, OnOptionsSelectListener { options, _, _, _ ->
            val text = options1Items[options]
            val oldSex = user.sex
            val oldSexText = this.activity_mine_persionInfo_sex_tv?.text
            revertEdit = {
                user.sex = oldSex
                this.activity_mine_persionInfo_sex_tv?.text = oldSexText
            }
            this.activity_mine_persionInfo_sex_tv?.text = text
            user.sex = options1Items[options]
            val pair = HashMap<String, String>()
            pair["sex"] = options1Items[options]
            personInfoPresenterImpl.modifyUserInfo(LoginUserInfoHelper.getInstance().userInfo.id, pair, this@PersonalInfoActivity)
        })
    }

    /**
     * Fills each row only when the user field is non-null, so missing fields keep the layout's
     * default text.
     */
    private fun initView() {
        findViewById<IconFontTextView>(com.evdanix.bang.R.id.wodehuodong_back)?.setOnClickListener { finish() }
        findViewById<TextView>(com.evdanix.bang.R.id.toolbarTitle).text = "个人资料"
        initTimePicker()
        initNoLinkOptionsPicker()

        user.mobile?.let {
            // The phone row shows the number passed through AppUtils.getMaskSelf with mask
            // character "*" and positions 3 and 7, not the raw number.
            activity_mine_persionInfo_count_tv.text = AppUtils.getMaskSelf(it, "*",3,7)
        }
        user.username?.let {
            this.activity_mine_persionInfo_name_tv.text = it
        }

        user.birthday?.let {
            this.activity_mine_persionInfo_birthday_tv.text = it
        }


        user.sex?.let {
            this.activity_mine_persionInfo_sex_tv.text = it
        }

        user.userAddress?.let {
            // Line breaks are stripped so a stored multi-line address shows on one line.
            this.activity_mine_persionInfo_area_tv.text = deleteLineBreak(it)
        }
        setUserHeadPic()

    }

    /**
     * Every profile row routes its clicks to click(v) through ViewClickUtils.
     */
    private fun intLister() {
        this.activity_mine_persionInfo_birthday_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
        this.activity_mine_persionInfo_name_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
        this.activity_mine_persionInfo_sex_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
        this.activity_mine_persionInfo_area_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
        this.activity_mine_persionInfo_head_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
        this.activity_mine_persionInfo_logoff_rl?.apply { ViewClickUtils.clicks(this@apply,this@PersonalInfoActivity)  }
    }

    private fun recoverTime() {//将选择器恢复为已设置的生日
        // An empty row leaves the picker on its own default date; otherwise the row text is parsed
        // as yyyy-MM-dd and pushed into the picker.
        if (this.activity_mine_persionInfo_birthday_tv.text != "") {
            val text = this.activity_mine_persionInfo_birthday_tv.text
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = simpleDateFormat.parse(text.toString())
            val calendar = Calendar.getInstance()
            calendar.time = date
            timePicker?.apply {
                this@PersonalInfoActivity.timePicker?.setDate(calendar)
            }

        }

    }

    /**
     * 设置用户头像
     */
    private fun setUserHeadPic() {
        //无头像时使用默认头像
        user.picUrl.let { picUrl ->
            val uri = if (picUrl == null)
                FrescoApi.getUriByRes(com.evdanix.bang.R.drawable.lt_mine_head_default)
            else ImageUrlUtils.getUriByNetUrl(user.picUrl)
            // Both branches end in a single Fresco load into the head view, so calling this again
            // after the avatar screen returns replaces the image.
            FrescoApi.setImageURI(this.activity_mine_persionInfo_head_sdv, uri)
        }
    }

    /**
     * Success path of an edit: the pending undo is discarded and the already-updated user is
     * written to the local database, so the change survives a reload.
     */
    override fun modifyUserInfo(checkPhoneBaseModle: BaseModle<String>) {
        revertEdit = null
        LoginUserInfoHelper.getInstance().insertDBUserInfo(user)
        DuiaToastUtil.show(this, "修改成功！")
    }

    /**
     * Listeners are attached before the rows are filled and the pickers built.
     */
    @SuppressWarnings("all")
    override fun handleView() {
        intLister()
        initView()
    }

    override fun click(v: View) {
        // Without a connection every row, logoff included, only shows a toast, so no picker or
        // screen opens offline.
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            Toast.makeText(this, getString(com.evdanix.bang.R.string.duia_base_no_net), Toast.LENGTH_SHORT).show()
            return
        }
        when (v) {
            //生日
            this.activity_mine_persionInfo_birthday_rl -> {
                // The picker is shown first and then moved to the current birthday by recoverTime.
                timePicker?.show(activity_mine_persionInfo_birthday_tv)
                recoverTime()
            }
            //昵称
            this.activity_mine_persionInfo_name_rl -> {
                startActivityForResult(Intent(this, NickNameActivity::class.java), UPDATE_NICK_NAME)
            }
            //性别
            this.activity_mine_persionInfo_sex_rl -> {
                sexPicker?.show()
                // Preselects index 0 for "男"; any other text, an empty row included, preselects
                // index 1.
                if (this.activity_mine_persionInfo_sex_tv.text == "男") {
                    sexPicker?.setSelectOptions(0)
                } else {
                    sexPicker?.setSelectOptions(1)
                }
            }
            //所在地区
            this.activity_mine_persionInfo_area_rl -> showAreaPickerView()
            //修改头像
            this.activity_mine_persionInfo_head_rl -> showHead()
            //注销账户
            this.activity_mine_persionInfo_logoff_rl -> {
                // Passes the user id and phone number to LogoutActivity; the logoff outcome
                // arrives later as a LogoffBean event.
                val intent = Intent(this, LogoutActivity::class.java)
                intent.putExtra("userId", LoginUserInfoHelper.getInstance().getUserId())
                intent.putExtra("myphone", LoginUserInfoHelper.getInstance().getUserInfo().mobile);
                startActivity(intent)

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The user is reloaded whatever the request or result code, so changes saved by the
        // nickname or avatar screens reach this copy before the row is refreshed.
        user = LoginUserInfoHelper.getInstance().userInfo
        if (requestCode == UPDATE_NICK_NAME) {
            user.username?.let {
                this.activity_mine_persionInfo_name_tv.text = user.username
            }
        } else if (requestCode == PREVIEW_HEAD_PICTURE) {
            setUserHeadPic()
        }
    }

    /**
     * 所在地区选择
     */
    private fun showAreaPickerView() {
        // Keeps the picker closed until business has filled the three lists.
        if (!dataLoaded) {
            Toast.makeText(this, "数据加载中...", Toast.LENGTH_SHORT).show()
            return
        }

        // The listener receives province, city and district indexes. When the city name equals the
        // province name only one is kept: province X with city X and district Z gives "X Z", while
        // province X, city Y, district Z gives "X Y Z".
        val pvOptions = OptionsPickerView.Builder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = if (options1Items[options1].pickerViewText == options2Items[options1][option2]) options1Items[options1].pickerViewText else (options1Items[options1].pickerViewText + " " + options2Items[options1][option2])

            val s = tx + " " + options3Items[options1][option2][options3]
            val pair = HashMap<String, String>()
            pair["userAddress"] = s
            val oldAddress = user.userAddress
            val oldAddressText = this.activity_mine_persionInfo_area_tv?.text
            revertEdit = {
                user.userAddress = oldAddress
                this.activity_mine_persionInfo_area_tv?.text = oldAddressText
            }
            personInfoPresenterImpl.modifyUserInfo(LoginUserInfoHelper.getInstance().userInfo.id, pair, this)
            this.activity_mine_persionInfo_area_tv?.text = s
            user.userAddress = s
        })
                .setLayoutRes(R.layout.pickerview_custom_options) { v ->
                    val tvTitle = v.findViewById(R.id.picker_view_title) as TextView
                    val tvSubmit = v.findViewById(R.id.pickerview_submmit_tv) as TextView
                    val tvCancel = v.findViewById(R.id.pickerview_cancle_tv) as TextView
                    tvTitle.text = "所在地区"
                    // Submit pushes the current selection to the select listener via returnData
                    // and then closes the picker.
                    tvSubmit.setOnClickListener {
                        areaPicker?.apply {
                            this@PersonalInfoActivity.areaPicker?.returnData()
                            this@PersonalInfoActivity.areaPicker?.dismiss()
                        }
                    }
                    tvCancel.setOnClickListener { areaPicker?.dismiss() }
                }
                .setDividerColor(Color.LTGRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(14)
                .setOutSideCancelable(true)
                .setTitleSize(16)
                .build()
        // A new picker is built on every open and kept in areaPicker so the custom submit and
        // cancel buttons can reach it.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        areaPicker = pvOptions
        areaPicker?.show()

    }

    private fun showHead() {
        startActivityForResult(Intent(this, ShowAndEditPersonHeadActivity::class.java),
                PREVIEW_HEAD_PICTURE)
    }

    /**
     * 异步加载地区数据
     */
    override fun business() {
        // Parsing runs off the main thread into the lists the area picker reads, which is why
        // those lists are only used after onCompleted sets dataLoaded.
        doAsync {
            PickerUtils.initJsonData(this@PersonalInfoActivity, options1Items, options2Items, options3Items, object : LoadCallback {
                override fun onCompleted() {
                    dataLoaded = true
                }

                override fun onError(e: Throwable) {
                    // An error without a message shows nothing, and dataLoaded stays false, so the
                    // area row keeps answering with the loading toast.
                    e.message?.let {
                        Toast.makeText(this@PersonalInfoActivity, it, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun enableHomeAsUp(up: () -> Unit) {
        // Delegates to the ToolbarHost default rather than the base activity's version.
        super<ToolbarHost>.enableHomeAsUp(up)

    }

    /**
     * Removes every "\n", so "A\nB" becomes "AB"; "\r" is left in place.
     */
    fun deleteLineBreak(value: String): String {
        val p = Pattern.compile("\n")
        val m = p.matcher(value)
        return m.replaceAll("")
    }

    /**
     * Delivered on the main thread; only a LogoffBean with isLogOff set triggers sign-out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLogOffMessage(logoffBean: LogoffBean) {
        if (logoffBean.isLogOff) {
            LoginUserInfoManage.getInstance().loginOut(object : LoginUserInfoManage.LoginOutOnSuccess {
                override fun outSuccess() {
                    // Once the login layer reports sign-out, the global user state is reset and
                    // both EventBus and RxBus announce the logout to other screens.
                    UserHelper.USERID = 0
                    UserHelper.PASSWORD = ""
                    UserHelper.USER_IS_SKUVIP = false
                    EventBus.getDefault().post(HideScore(""))
                    EventBus.getDefault().post(OutLoginSuccessEvent())
                    RxBus.getDefault().post(OutLoginSuccessBean("退出登录成功"))
                    RxBus.getDefault().post("退出登录成功")
                    // Any saved login bundle is emptied so a later login starts without the old
                    // extras.
                    var bundle: Bundle? = LoginIntentHelper.getInstance().bundle
                    if (bundle != null) {
                        bundle.clear()
                    }
                    val helper = LoginCallbackHelper()
                    helper.onOutLoginSuccess(applicationContext)
                    // The app cache is cleared asynchronously and the screen finishes when that
                    // completes, on success or on terminate; finish is also called straight away
                    // below.
                    BangApplication.rxCache.clear().observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate {
                        finish()
                    }.subscribe({
                        finish()
                    }, {})
                    finish()
                }
            })

        }
    }

}
