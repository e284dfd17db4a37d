/*
 * Composes either a new forum topic or a reply to a topic or a reply, with the mode chosen by the
 * integer "type" extra (1 and 2 for new topics, 3 and 4 for replies). handleView reads the extras
 * and sets up the length limits, counters, focus rules and picture fragment, and business creates
 * the presenter and the throttled button handlers. Text watchers keep titleText, contentText and
 * their lengths current, and bottomStatus records whether the keyboard, face panel or audio panel
 * owns the area under the content box. Pictures, audio state and permission requests arrive as
 * SelectPic EventBus events keyed by showVerify. The push button validates the input and calls
 * pushTopic, which either hands the draft to TopicTypeChooseActivity or calls the presenter, whose
 * callbacks clear isSending and close the screen on success.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.KeyboardUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.lt_activity_sendtopic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoginDialogHelper
import unnamed.LunTanTopicApi
import unnamed.FileCacheUtils
import unnamed.DeviceIdUtil
import unnamed.ActionConfigHelper
import unnamed.TopicTypePresenter
import unnamed.SendTopicView

/**
 * des:发表话题
 */
class SendTopicActivity : SendPicAccFaceBaseActivity(), FaceFragment.FaceFragmentListener, SendTopicView {

    /**
     * Entry points for starting this screen; the shorter overloads forward to the full one with
     * default values for the daily-question fields.
     */
    companion object {

        fun open(context: Context, type: Int, isSpecialTopic: Boolean, requestCode: Int,
                 willBeReplyTopicId: Long, willBeReplyReplyId: Long) {
            // Forwards everyDayPTiNo = 0 and everyDayPTiId = -1, the same values handleView falls
            // back to when the extras are absent.
            open(context, type, isSpecialTopic, requestCode, willBeReplyTopicId, willBeReplyReplyId, 0, -1L)
        }

        /** 回复某条回复：willBeReplyUserName 为被回复的人 */
        fun open(context: Context, type: Int, isSpecialTopic: Boolean, requestCode: Int,
                 willBeReplyTopicId: Long, willBeReplyReplyId: Long, willBeReplyUserName: String?) {
            open(context, type, isSpecialTopic, requestCode, willBeReplyTopicId, willBeReplyReplyId, 0, -1L, willBeReplyUserName)
        }

        /**
         * Packs every argument into extras under the keys that handleView reads back. A result is
         * only requested when the caller is an Activity and requestCode is non-zero.
         */
        fun open(context:Context, type:Int, isSpecialTopic:Boolean = false, requestCode:Int = 0,
                 willBeReplyTopicId:Long = -1, willBeReplyReplyId:Long = -1, everyDayPTiNo:Int = 0, everyDayPTiId:Long = -1, willBeReplyUserName: String? = null) {
            val intent = Intent(context, SendTopicActivity::class.java)
            val isActivity = context is Activity
            if (!isActivity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 不是Activity时需要加此flag
            intent.putExtra("type", type)
            intent.putExtra("isSpecialTopic", isSpecialTopic)
            intent.putExtra("willBeReplyTopicId", willBeReplyTopicId)
            intent.putExtra("willBeReplyReplyId", willBeReplyReplyId)
            intent.putExtra("everyDayPTiNo", everyDayPTiNo)
            intent.putExtra("everyDayPTiId", everyDayPTiId)
            intent.putExtra("willBeReplyUserName", willBeReplyUserName)
            // For example, an application context with requestCode 5 still uses startActivity,
            // because startActivityForResult needs an Activity; the caller then gets no
            // REPLY_SUCCESS_RESULT_CODE back.
            if(requestCode == 0 || !isActivity){
                context.startActivity(intent)
            }else{
                (context as Activity).startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Holds requestPermissionsAudio or requestPermissionsCamera, whichever was requested last, so
     * the shared request code 2 result can be told apart.
     */
    var requestPermissionsState = 0
    /**
     * Set by clearContentEditTextFoucus and consumed once by resumeContentFocus, which gives focus
     * back to the content box.
     */
    var clearedlt_sendtioic_contentFoucus = false
    var preccenter: TopicTypePresenter? = null
    //语音地址
    var audioPath: String? = null
    //语音长度
    var audioLenght: Long = 0
    //图片地址
    var picData = SelectPic(ArrayList())
    /**
     * titleNum, contentNum and the texts are only written by the text watchers, so the texts stay
     * null until the user types; the push checks rely on this.
     */
    var titleNum = 0
    var contentNum = 0
    var titleText: String? = null
    var contentText: String? = null

    /**
     * The three bottom-area states are kept in bottomStatus; only their distinct values matter.
     */
    var faceShow = 0x01
    var keyboardShow = 0x02
    var bottomStatus = keyboardShow

    var audioShow = 0x03
    /**
     * 1 and 2 are new-topic flows, 3 and 4 are replies, and any other value is rejected in
     * pushTopic.
     */
    var mType = 1

    var mIsSpecialTopic = false
    /**
     * Overwritten in handleView from ActionConfigHelper and sent back to the picture code in
     * answer to showVerify 11.
     */
    var mPicSize = 800

    var mWillBeReplyTopicId = (-1).toLong()
    var mWillBeReplyReplyId = (-1).toLong()

    var mEveryDayPTiNo = 0
    var mEveryDayPTiId = (-1).toLong()

    var mIsReplyTopic = false

    /**
     * Set just before a presenter send or reply call and cleared by every presenter callback, so
     * repeated taps show a toast instead of sending twice.
     */
    var isSending = false
    var pushing = false

    override fun getFaceFragmentListener(): FaceFragment.FaceFragmentListener {
        return this
    }

    private var currentFragment: Fragment? = null

    var slepicFragment: SelPicFragment? = null

    /**
     * Inserts the face span at the cursor position, so faces can go in the middle of the text, not
     * only at the end.
     */
    override fun onFaceClick(faceSpannableString: SpannableString) {
        val index = lt_sendtioic_content.selectionStart//获取光标所在位置
        val edit = lt_sendtioic_content.text//获取EditText的文字
        edit.insert(index, faceSpannableString)//光标所在位置插入文字
    }

    /**
     * The SelectPic posted here uses a local variable named picData, so the field is not touched.
     * Its showVerify is 5, which receiveEvent ignores, so the activity does not react to its own
     * event.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(localClassName)
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume", localClassName)
        var picData = SelectPic(ArrayList<String>())
        picData.showVerify = 5
        EventBus.getDefault().post(picData)
        resumeContentFocus()
    }

    /**
     * Runs at most once per clear: the flag is reset first, then focus moves from the title to the
     * content and a click is simulated so the content click listener shows the footer.
     */
    override fun resumeContentFocus() {
        if (clearedlt_sendtioic_contentFoucus) {
            clearedlt_sendtioic_contentFoucus = false
            lt_sendtioic_title?.clearFocus()
            lt_sendtioic_content?.requestFocus()
            lt_sendtioic_content?.performClick()
        }
    }

    override fun click(view: View) {}

    /**
     * Reads the launch extras and configures the screen for either reply mode or topic mode before
     * any listeners are attached.
     */
    override fun handleView() {
        MobclickAgent.onEvent(this, "" + SkuHelper.GROUP_ID + "fatie")
        deleteCache()
        //透明度 0-255
        send_faceaudio_icon_yy.background.alpha = 88
        mType = intent.getIntExtra("type", 1)
        mIsSpecialTopic = intent.getBooleanExtra("isSpecialTopic", false)
        // The !! makes this throw if the configured picture size is null.
        mPicSize = ActionConfigHelper.topicPicSize(applicationContext)!!
        mWillBeReplyTopicId = intent.getLongExtra("willBeReplyTopicId", -1)
        mWillBeReplyReplyId = intent.getLongExtra("willBeReplyReplyId", -1)
        mEveryDayPTiNo = intent.getIntExtra("everyDayPTiNo", 0)
        mEveryDayPTiId = intent.getLongExtra("everyDayPTiId", -1)
        // Reply mode hides the title field and caps the content at 840 characters; topic mode
        // shows a 90-character title and allows 5000 content characters.
        mIsReplyTopic = mType == 3 || mType == 4

        if(mIsReplyTopic){
            lt_sendtioic_title_layout.visibility = View.GONE
            lt_sendtopic_title.text = getString(R.string.lt_reply_topic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_reply)

            val filterss = arrayOfNulls<InputFilter>(1)
            // 15 * 56 = 840, the same limit that the counter text "0/840" and the content watcher
            // show.
            filterss[0] = InputFilter.LengthFilter(15 * 56)
            lt_sendtioic_content.filters = filterss
            lt_sendtopiccontentnum.text = "0/840"
        }else{
            lt_sendtopic_title.text = getString(R.string.lt_sendtopic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_send)

            lt_sendtioic_title_layout.visibility = View.VISIBLE

            val filterss = arrayOfNulls<InputFilter>(1)
            filterss[0] = InputFilter.LengthFilter(90)
            lt_sendtioic_title.filters = filterss

            // The new array is one slot longer than the current filter array, and every slot gets
            // the same 5000-character LengthFilter, so any earlier filters are replaced.
            val filters = arrayOfNulls<InputFilter>(lt_sendtioic_content.filters.size + 1)
            for (i in filters.indices) {
                filters[i] = InputFilter.LengthFilter(5000)
            }
            lt_sendtioic_content.filters = filters

            lt_sendtopiccontentnum.text = "0/5000"
        }

        lt_sendtioic_title?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Recomputes from the whole field on each change, so the count is the full length. A
            // face span counts as the characters it contains.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                titleText = lt_sendtioic_title?.text.toString()
                titleNum = titleText!!.length
                lt_sendtopictitlenum.text = "$titleNum/90"
            }
        })

        lt_sendtioic_content?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                contentText = lt_sendtioic_content?.text.toString()
                contentNum = contentText!!.length
                // The limit shown must match the LengthFilter set above for the same mode.
                if(mIsReplyTopic){
                    lt_sendtopiccontentnum.text = "$contentNum/840"
                }else{
                    lt_sendtopiccontentnum.text = "$contentNum/5000"
                }
            }
        })

        // Tapping the content box goes back to keyboard mode: the footer is shown, the face or
        // audio panel is hidden and the toggle label reverts to "face".
        lt_sendtioic_content.setOnClickListener {
            send_topic_foot_layout.visibility = View.VISIBLE
            hideCurrentFragment()
            bottomStatus = keyboardShow
            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
            send_face_text.setTextColor(currentContext?.resources?.getColor(R.color.bang_color8)!!)
        }

        // The footer is hidden while the title is focused, because faces and audio only go into
        // the content.
        lt_sendtioic_title?.setOnFocusChangeListener { v, hasFocus ->
            Log.d(TAG_, "lt_sendtioic_title onFocusChange hasFocus = $hasFocus")
            if (hasFocus) {
                bottomStatus = keyboardShow
                send_topic_foot_layout.visibility = View.GONE
            }
        }

        lt_sendtioic_content?.setOnFocusChangeListener { v, hasFocus ->
            Log.d(TAG_, "lt_sendtioic_content onFocusChange hasFocus = $hasFocus")
            if (hasFocus) {
                bottomStatus = keyboardShow
                // The footer is shown only if the keyboard is already up; otherwise the keyboard
                // onShow/onHide handling and the click listener decide.
                if (DeviceIdUtil.isKeyBoardShow(this)) {
                    send_topic_foot_layout.visibility = View.VISIBLE
                }
                hideCurrentFragment()
                send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(currentContext?.resources?.getColor(R.color.bang_color8)!!)
            }
        }

        lt_send_topic_root_layout.setOnKeyBoardSwitchListener(object : SoftKeyboardListennerRelativeLayout.OnKeyBoardSwitchListener {
            override fun onHide() {
                Log.d(TAG_, "keyboard onHide bottomStatus = $bottomStatus")
                // The footer is hidden only in keyboard mode. When the keyboard goes away because
                // the face panel replaced it, bottomStatus is faceShow and the footer stays.
                if (bottomStatus == keyboardShow) {
                    send_topic_foot_layout.visibility = View.GONE
                }
            }

            override fun onShow(keyboardHeight: Int) {
                Log.d(TAG_, "keyboard onShow  keyboardHeight = $keyboardHeight , bottomStatus = $bottomStatus ")
            }

        })

        // The title gets initial focus and the soft keyboard is forced visible when the window
        // opens.
        lt_sendtioic_title.isFocusable = true
        lt_sendtioic_title.isFocusableInTouchMode = true
        lt_sendtioic_title.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // The picture picker lives in its own container, separate from the face/audio container
        // used by switchFragment.
        slepicFragment = SelPicFragment()
        supportFragmentManager.beginTransaction().
                add(R.id.lt_framelayout_pic,slepicFragment!!)
                .commitAllowingStateLoss()
    }

    /**
     * Builds a new list with one File per stored path, in the same order; with no pictures
     * selected the list is empty.
     */
    private fun getpicListFile(): ArrayList<File> {
        var picListFile = ArrayList<File>()
        picListFile.clear()
        for (i in picData.list.indices) {
            picListFile.add(File(picData.list[i]))
        }
        return picListFile
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_sendtopic
    }

    /**
     * Creates the presenter and wires the throttled click streams. pushTopic's presenter calls use
     * ?. and do nothing until this has run.
     */
    override fun business() {
        preccenter = TopicTypePresenter(this, this)
        // throttleFirst keeps the first tap and drops any others within 500 ms, so quick double
        // taps cannot toggle the panel twice. Errors are swallowed.
        RxView.clicks(send_face)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        // Tapping while recording is ignored. Tapping during playback stops the
                        // playback and then continues.
                        if (recodeState == AudioFragment.PLAYING) {
                            mAudioFragment.backFinish()
                        } else if (recodeState == AudioFragment.RECODING) {
                            return
                        }

                        send_faceaudio_icon_yy.visibility = View.GONE
                        send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                        send_face_text.setTextColor(currentContext?.resources?.getColor(R.color.bang_color8)!!)

                        // The face fragment is made current before the toggle below, so
                        // showCurrentFragment and hideCurrentFragment act on it.
                        switchFragment(currentFragment, mFaceFragment)
                        Log.d(TAG_, "click send_face bottomStatus = $bottomStatus")
                        // It toggles between states: keyboard goes to face (hide keyboard, show
                        // panel, label says keyboard), face goes to keyboard, and audio goes to
                        // face with the panel already shown by switchFragment.
                        if (bottomStatus == keyboardShow) {
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_face_text.setTextColor(currentContext?.resources?.getColor(R.color.bang_color1)!!)
                            bottomStatus = faceShow
                            KeyboardUtil.hiddenInput(applicationContext, lt_sendtioic_content)
                            showCurrentFragment()
                        } else if (bottomStatus == faceShow) {
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtil.showInput(lt_sendtioic_content)
                        } else if (bottomStatus == audioShow) {
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_face_text.setTextColor(currentContext?.resources?.getColor(R.color.bang_color1)!!)
                            bottomStatus = faceShow
                        }
                    }
                })

        RxView.clicks(lt_sendtopic_back_view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Back stops any audio playback, removes the cached picture and audio files
                    // and hides the keyboard before the activity closes.
                    override fun onNext(t: Any) {
                        mAudioFragment.backFinish()
                        deleteCache()
                        KeyboardUtil.hideSoftInput(this@SendTopicActivity)
                        finish()
                    }
                })

        RxView.clicks(lt_sendtopic_push_view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Checks run in a fixed order and the first failure shows its toast and stops:
                    // login, network, in-progress flag, blank content, blank title, title length,
                    // content length, forbidden title characters.
                    override fun onNext(t: Any) {
                        if(UserHelper.USERID <= 0){
                            LoginDialogHelper().sendBroadShowLoginDialog(applicationContext, "r_fbtzzc_bbsregister")
                            return
                        }
                        if(!NetWorkUtils.hasNetWorkConection(applicationContext)){
                            DuiaToastUtil.show(currentContext, R.string.net_error)
                            return
                        }
                        if(pushing){
                            DuiaToastUtil.show(currentContext, R.string.lt_topip_submiting)
                            return
                        }
                        // A null contentText (never typed) skips this check, but contentNum is
                        // then 0 and the length check below rejects it.
                        if(contentText != null && contentText!!.trim().isEmpty()){
                            DuiaToastUtil.show(currentContext, R.string.lt_topic_content_num_null)
                            return
                        }
                        if(titleText != null && titleText!!.trim().isEmpty()){
                            DuiaToastUtil.show(currentContext, R.string.lt_topic_title_num_null)
                            return
                        }

                        if(!mIsReplyTopic){
                            // For example, a four-character title gives titleNum 4 and is
                            // rejected. A title of five or more characters also proves the watcher
                            // has set titleText, which makes the !! below safe on this path.
                            if(titleNum < 5){
                                DuiaToastUtil.show(currentContext, R.string.lt_topic_send_title_num)
                                return
                            }
                        }

                        if(mIsReplyTopic){
                            // Replies need at least 2 content characters and new topics at least
                            // 10; for example, a 9-character topic body is rejected.
                            if(contentNum < 2){
                                DuiaToastUtil.show(currentContext, R.string.lt_topic_reply_content_num)
                                return
                            }
                        }else{
                            if(contentNum < 10){
                                DuiaToastUtil.show(currentContext, R.string.lt_topic_send_content_num)
                                return
                            }
                        }

                        if(!mIsReplyTopic){
                            // Titles containing >, <, & or a double quote are rejected, and the
                            // toast lists those characters after the localized prefix.
                            if(titleText!!.contains(">") || titleText!!.contains("<") || titleText!!.contains("&")|| titleText!!.contains("\"")){
                                val titleNotContains = StringBuilder()
                                titleNotContains.append(currentContext?.resources?.getText(R.string.lt_topic_send_not_contain))
                                titleNotContains.append(">、<、&、\"")
                                DuiaToastUtil.show(currentContext, titleNotContains.toString())
                                return
                            }
                        }

                        pushTopic()
                    }
                })

        RxView.clicks(send_faceaudio_icon_yy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}

                    // Acts only while the audio panel is open: it goes back to keyboard mode and
                    // hides the audio icon. The recording and playback rules match the face
                    // button.
                    override fun onNext(t: Any) {
                        if (recodeState == AudioFragment.PLAYING) {
                            mAudioFragment.backFinish()
                        } else if (recodeState == AudioFragment.RECODING) {
                            return
                        }
                        if (bottomStatus == audioShow) {
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtil.showInput(lt_sendtioic_content)
                            send_faceaudio_icon_yy.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * 发表话题或回复
     */
    fun pushTopic(){
        // Repeats the login check because this method is public and may be reached without the
        // push button's checks.
        if(UserHelper.USERID <= 0){
            DuiaToastUtil.show(currentContext, R.string.lt_substitute_nologin)
            return
        }
        if(isSending){
            DuiaToastUtil.show(currentContext, R.string.lt_topicsending)
            return
        }
        // Type 1 does not send here. It tags the faces and passes content, title, audio and the
        // picture list to TopicTypeChooseActivity, and isSending is not set.
        if (mType == 1) {
            if (contentText != null) {
                // Tagging is idempotent: the result contains no "lt_emoji_" followed by digits, so
                // running it again on the same contentText changes nothing.
                contentText = addFaceTagToStr(contentText!!)
            }
            val intent = Intent(currentContext, TopicTypeChooseActivity::class.java)
            intent.putExtra("content", contentText)
            intent.putExtra("title", titleText)
            intent.putExtra("audioLenght", audioLenght)
            intent.putExtra("audio", audioPath)
            val bundle = Bundle()
            bundle.putSerializable("picList", picData)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (mType == 2) {
            // Type 2 sends a topic directly with category 0. titleText!! holds on the push-button
            // path because titleNum >= 5 implies the watcher set it.
            val imgList = getpicListFile()
            if (contentText == null) {
                return
            }
            contentText = addFaceTagToStr(contentText!!)
            var audioFile: File? = null
            if (audioPath != null) {
                audioFile = File(audioPath)
            }
            // Set before the call so that a second tap hits the guard above while the request is
            // in flight; SuccessSendTopic or FailSendTopic clears it.
            isSending = true
            preccenter?.sendTopic(0, titleText!!, contentText!!, audioLenght, imgList, audioFile, 1)
        } else if (mType == 3 || mType == 4) {
            if (contentText == null) {
                return
            }
            contentText = addFaceTagToStr(contentText!!)
            isSending = true
            // Unlike type 2, the reply call gets audioPath as a string rather than a File,
            // together with the reply target ids and daily-question values from the extras.
            val imgList = getpicListFile()
            preccenter?.replyTopic(mIsSpecialTopic, UserHelper.USERID, mWillBeReplyTopicId, AppTypeHelper.getAPP_TYPE(),
                    mWillBeReplyReplyId, contentText!!, LunTanTopicApi.CONSTANTS.getCLINT_ID_ANDROID(), mEveryDayPTiNo,
                    mEveryDayPTiId, audioLenght, imgList, audioPath, this)
        } else {
            // An unknown type is only logged in release builds; any other build level throws so
            // the bad caller shows up.
            if(ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_RELEASE){
                Log.e("SendTopicActivity", "非法type = " + mType)
            }else{
                throw IllegalArgumentException("非法type = " + mType)
            }
        }
    }

    /**
     * 把表情名包成 [#...#] 并去掉前缀 lt_
     */
    fun addFaceTagToStr(needReplaceStr: String): String {
        // Works in two passes on one buffer. First each face name is wrapped as [#...#], then the
        // lt_ prefix is removed from inside each tag. For example, "hi lt_emoji_12 x lt_emoji_3"
        // becomes "hi [#emoji_12#] x [#emoji_3#]".
        val sb = StringBuffer(needReplaceStr)
        var removed = 0
        // An empty input skips both passes and is returned unchanged.
        if (!TextUtils.isEmpty(needReplaceStr)) {
            val matcher = Pattern.compile(regex).matcher(needReplaceStr)
            var added = 0
            // The matcher scans the original string while sb grows, so indexes are shifted by
            // added. In the example, the second match at 17..27 is replaced at 21..31 after the
            // first wrap added 4.
            while (matcher.find()) {
                val tagged = StringBuilder().append("[#")
                        .append(sb.substring(matcher.start() + added, matcher.end() + added))
                        .append("#]").toString()
                sb.replace(matcher.start() + added, matcher.end() + added, tagged)
                // Each wrap inserts "[#" and "#]", four characters in all. The regex takes at most
                // 3 digits, so "lt_emoji_1234" becomes "[#lt_emoji_123#]4".
                added += 4
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            // This matcher runs on a snapshot of sb. Each removal shortens sb by 3, so removed
            // tracks the shift. Only an "lt_" right after "[#" is stripped; other text is kept.
            val matcher = Pattern.compile("(?<=\\[#)" + regexHead).matcher(sb.toString())
            while (matcher.find()) {
                val temp = sb.substring(matcher.start() + removed, matcher.end() + removed)
                sb.replace(matcher.start() + removed, matcher.end() + removed, temp.substring(3))
                removed -= 3
            }
        }
        return sb.toString()
    }

    /**
     * Stops playback if it is running; an active recording is left alone.
     */
    fun handleRecodeAudio() {
        when (recodeState) {
            AudioFragment.PLAYING -> mAudioFragment.backFinish()
            AudioFragment.RECODING -> {}
        }
    }

    /**
     * Presenter callback: the category result is not used here, and only the sending flag is
     * cleared.
     */
    override fun SuccessCate(cate: MutableList<TopicCates>) {
        isSending = false
    }

    override fun KeyBoardOutClose(): Boolean {
        return false
    }

    /**
     * Ignores the mode argument and always passes -1 to the base setup, then enables the immersion
     * bar's keyboard handling.
     */
    override fun initImmersionBar(mode: Int) {
        super.initImmersionBar(-1)
        val immersionBar = mImmersionBar
        immersionBar?.keyboardEnable(true)?.init()
    }

    override fun FailGetCate() {
        isSending = false
    }

    /**
     * A reply sets REPLY_SUCCESS_RESULT_CODE for the opener and keeps the cached files. A new
     * topic deletes the cache. Both hide the keyboard and finish.
     */
    override fun SuccessSendTopic() {
        if(mIsReplyTopic){
            DuiaToastUtil.show(currentContext, getString(R.string.lt_reply_topic_succeed))
            setResult(TopicDetailActivity.REPLY_SUCCESS_RESULT_CODE)
        }else{
            DuiaToastUtil.show(currentContext, getString(R.string.lt_send_topic_succeed))
            deleteCache()
        }
        isSending = false
        KeyboardUtil.hiddenInput(this@SendTopicActivity, lt_sendtioic_content)
        finish()
    }

    override fun FailSendTopic() {
        isSending = false
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showLodding() {
        showProgressDialog()
    }

    override fun dismissLodding() {
        dismissProgressDialog()
    }

    /**
     * The !! throws if currentContext is null when the presenter asks for it.
     */
    override fun mContext() :Context{
        return currentContext!!
    }

    /**
     * Request code 1 comes from the picture fragment and is passed back to it. Code 2 is shared by
     * the audio and camera requests made in receiveEvent.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                slepicFragment?.doNext(requestCode, grantResults)
            }

            2 -> {
                if (grantResults.isNotEmpty()) {
                    for (result in grantResults) {
                    }
                }
                // The answer is posted as showVerify 9 for audio or 10 for camera, chosen by
                // requestPermissionsState.
                val picData = SelectPic(ArrayList<String>())
                if (requestPermissionsState == requestPermissionsAudio) {
                    picData.showVerify = 9
                } else if (requestPermissionsState == requestPermissionsCamera) {
                    picData.showVerify = 10
                }
                EventBus.getDefault().post(picData)
            }
        }
    }

    /**
     * Both panel fragments are created on first use and then reused, so switchFragment can compare
     * them by identity.
     */
    private val mAudioFragment: AudioFragment by lazy { AudioFragment() }

    private val mFaceFragment: BaseFaceFragment by lazy { BaseFaceFragment() }

    /**
     * Hiding the container view is enough to clear the panel even when no fragment has been made
     * current yet.
     */
    private fun hideCurrentFragment() {
        send_news_pic_acc_face_fm_layout.visibility = View.GONE
        if (currentFragment != null && mFragmentManager != null) {
            mFragmentManager!!.beginTransaction()
                    .hide(currentFragment!!)
                    .commit()
        }
    }

    private fun showCurrentFragment() {
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (currentFragment != null && mFragmentManager != null) {
            mFragmentManager!!.beginTransaction()
                    .show(currentFragment!!)
                    .commit()
        }
    }

    /**
     * The first call adds the target fragment under its class name as tag. Later calls hide the
     * old fragment and add or show the new one in a single transaction.
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (from == null) {
            if (to != null) {
                if (!to.isAdded) {
                    mFragmentManager!!.beginTransaction()
                            .add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name)
                            .commitAllowingStateLoss()
                }
                currentFragment = to
            } else {
                return
            }
        } else {
            // Switching to the fragment that is already current starts no transaction; the second
            // face tap relies on this and then only toggles visibility.
            if (currentFragment != to) {
                currentFragment = to!!
                mFragmentManager!!.beginTransaction()
                        .hide(from)
                        .apply {
                            if (!to.isAdded)
                                add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name)
                            else
                                show(to)
                        }
                        .commitAllowingStateLoss()
            }
        }
    }
    private val mFragmentManager: FragmentManager? by lazy { supportFragmentManager }

    /**
     * Updated by showVerify 6 events and checked before the face and audio buttons act, so a
     * running recording blocks both.
     */
    var recodeState: Int = AudioFragment.INITIAL

    /**
     * Matches "lt_emoji_" followed by one to three digits; regexHead is the prefix that the second
     * pass of addFaceTagToStr removes.
     */
    val regex = "lt_emoji_[0-9]{1,3}"
    val regexHead = "lt_"
    /**
     * These values equal the showVerify codes 7 and 8 that trigger the permission requests.
     */
    var requestPermissionsAudio = 7
    var requestPermissionsCamera = 8

    /**
     * Dispatches on showVerify: 0 stores pictures, 1 and 3 show and hide the verify frame, 6
     * records the audio state, 7 and 8 request permissions, and 11 is answered with 12. Other
     * codes, including the 5, 9, 10 and 12 that this class posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent( eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            picData = eventBean
        } else if (eventBean.showVerify == 1) {
            lt_framelayout_verify.visibility = View.VISIBLE
            var picData = VerifyNotify()
            picData.code = 1
            EventBus.getDefault().post(picData)
        } else if (eventBean.showVerify == 3) {
            lt_framelayout_verify.visibility = View.GONE
        } else if (eventBean.showVerify == 6) {
            recodeState = eventBean.recodeState
        } else if (eventBean.showVerify == 7) {
            // Both requests use code 2. The state is recorded right after the call, and that is in
            // time because the permission result arrives later through a callback.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO), 2)
            requestPermissionsState = requestPermissionsAudio
        } else if (eventBean.showVerify == 8) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA), 2)
            requestPermissionsState = requestPermissionsCamera
        } else if (eventBean.showVerify == 11) {
            var picData = SelectPic(ArrayList<String>())
            picData.showVerify = 12
            // Answers the showVerify 11 request with the configured picture size.
            picData.picSize = mPicSize
            EventBus.getDefault().post(picData)
        }
    }


    /**
     * Closes the screen with the success toast whenever a SendTopicNotify is received. Hiding the
     * keyboard is posted to run after the current message, not done inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SendTopicNotify) {
        DuiaToastUtil.show(currentContext, getString(R.string.lt_send_topic_succeed))
        Handler().post(Runnable {
            KeyboardUtil.hiddenInput(this, lt_sendtopic_push)
        })
        finish()
    }

    /**
     * Pairs with resumeContentFocus: the flag makes the next onResume give focus back to the
     * content box.
     */
    override fun clearContentEditTextFoucus() {
        lt_sendtioic_content?.clearFocus()
        clearedlt_sendtioic_contentFoucus = true
    }

    override fun contentEditTextHasFoucus(): Boolean {
        // Returns false when the view is not available.
        return lt_sendtioic_content?.hasFocus() ?: false
    }

    /**
     * 清楚之前生成的图片和音频文件缓存
     */
    fun deleteCache() {
        //内容-图片
        FileCacheUtils.deleteDir(FileCacheUtils.SDPATH_OtherApp(currentContext, "sendtopic_pic"))
        //内容-音频
        FileCacheUtils.deleteDir(FileCacheUtils.SDPATH_OtherApp(currentContext, "sendicAudio"))
    }
}
