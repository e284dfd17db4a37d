/*
 * Shows a menu for starting a forum post, stamped with today's month and day, where each entry is
 * wired to a throttled click stream. Each entry first checks network access and, when offline,
 * shows an error toast and closes the screen. Otherwise it opens the target screen, or broadcasts
 * a login dialog request when USERID is not positive. The topic and help entries share one Intent
 * to SendTopicActivity and differ only in its "type" extra, while the daily-prize and note entries
 * use implicit actions limited to this app's package. App-wide flags read once in handleView
 * decide whether the note, help and daily-prize entries are shown.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import unnamed.ActionConfigHelper
import unnamed.LoginDialogHelper
import unnamed.PrizeFlags

class SendTopicIntroActivity : BaseActivity() {


    /**
     * Binds all five click streams first and applies the visibility flags last, so an entry hidden
     * by a flag is still subscribed but cannot be tapped.
     */
    override fun handleView() {
        val img = findViewById(R.id.tv_backgroud) as ImageView?
        img?.setBackgroundColor(Color.parseColor("#000000"))
        val c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so March reads 2 and is shown as 3 with the month suffix.
        val str = String.format("%s月", (c!!.get(Calendar.MONTH) + 1).toString())
        (findViewById(R.id.lt_intro_month) as TextView).text = str
        val day = String.format("%s", c!!.get(Calendar.DAY_OF_MONTH).toString())
        (findViewById(R.id.lt_intro_day) as TextView).text = day
        val bj = findViewById(R.id.sendtopic_intro_bj) as RelativeLayout
        // mutate() gives this view its own drawable state, so the alpha of 238 out of 255 (about
        // 93% opaque) does not spread to other views sharing the same background resource.
        bj.background.mutate().alpha = 238
        // Built once and reused by the topic and help handlers, which set the "type" extra to 1 or
        // 2 just before starting it.
        val topicIntent = Intent(applicationContext, SendTopicActivity::class.java)

        // The note entry is set visible only when APP_TYPE equals 4; otherwise its layout
        // visibility stands.
        if (AppTypeHelper.APP_TYPE == 4) {
            (findViewById(R.id.lt_intro_note) as LinearLayout).visibility = View.VISIBLE
        }

        // throttleFirst passes the first tap and drops further taps for 1000 ms, so a double tap
        // cannot start SendTopicActivity twice.
        RxView.clicks(findViewById(R.id.lt_intro_topic) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {

                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }

                // A positive USERID counts as logged in; after starting the topic screen this menu
                // finishes, so going back skips it.
                if (UserHelper.USERID > 0) {
                    topicIntent.putExtra("type", 1)
                    startActivity(topicIntent)
                    finish()
                } else {
                    // When logged out, this screen stays open while the login request is broadcast
                    // with a tag string.
                    LoginDialogHelper().sendBroadShowLoginDialog(getApplicationContext(), "r_fbtzzc_bbsregister");
                }

            }

            override fun onError(e: Throwable) {

            }

        })

        RxView.clicks(findViewById(R.id.lt_intro_help) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {

                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }
                // The event id is the group id followed by a fixed suffix, so group 12 gives
                // "12qiuzhu". It is sent before the login check, so logged-out taps are counted
                // too.
                MobclickAgent.onEvent(this@SendTopicIntroActivity, SkuHelper.GROUP_ID.toString() + "qiuzhu")

                if (UserHelper.USERID > 0) {
                    topicIntent.putExtra("type", 2)
                    startActivity(topicIntent)
                    finish()
                } else {
                    LoginDialogHelper().sendBroadShowLoginDialog(getApplicationContext(), "r_fbtzzc_bbsregister");
                }

            }

            override fun onError(e: Throwable) {

            }

        })

        // The daily prize list is reached by an implicit action with its package set to this app,
        // so only an activity here can resolve it.
        RxView.clicks(findViewById(R.id.lt_intro_everyprace) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {

                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }

                if (UserHelper.USERID > 0) {
                    val everyday = Intent()
                    everyday.action = "duiabang.intent.action.EverydayPriseListActivity"
                    everyday.setPackage(getPackageName())
                    startActivity(everyday)
                    finish()
                } else {
                    // Unlike the topic and help entries, this login request passes no tag.
                    LoginDialogHelper().sendBroadShowLoginDialog(getApplicationContext());
                }

            }

            override fun onError(e: Throwable) {

            }

        })

        RxView.clicks(findViewById(R.id.lt_intro_note) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {

                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }

                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(applicationContext, R.string.lt_note_net_error)
                    return
                }

                if (UserHelper.USERID > 0) {
                    // Counted only for logged-in users, with the group id as prefix just like the
                    // help event.
                    MobclickAgent.onEvent(applicationContext, SkuHelper.GROUP_ID.toString() + "jiahaojibiji")

                    // Without OCR_ALLOW the camera is not opened and the screen stays open, so the
                    // user can tap again later.
                    if (UserHelper.OCR_ALLOW) {

                        // The same fixed path in the app's private files directory is passed as
                        // the output on every tap.
                        val file = File(applicationContext.filesDir, "pic.jpg")
                        val intent = Intent()
                        intent.putExtra("outputFilePath", file.absolutePath)
                        intent.putExtra("contentType", "general")
                        intent.putExtra("typePath", "noteFragment")
                        intent.putExtra("bookName", "")
                        intent.action = "com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity"
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.setPackage(packageName)
                        startActivity(intent)
                        finish()
                    } else {
                        // The plain String is posted on the default EventBus, so only subscribers
                        // taking String events receive it.
                        EventBus.getDefault().post("apply_for_ocr_token")
                        ToastUtil.showToast(applicationContext, "token获取中，请稍后")
                    }
                } else {
                    LoginDialogHelper().sendBroadShowLoginDialog(getApplicationContext());
                }

            }

            override fun onError(e: Throwable) {

            }

        })

        // The close button is throttled like the entries and only finishes the screen, with no
        // network or login check.
        RxView.clicks(findViewById(R.id.send_close) as IconFontTextView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {

                finish()

            }

            override fun onError(e: Throwable) {

            }

        })

        //去掉帮助tab
        if (!ActionConfigHelper.isHasQiuZhuInApp(getApplicationContext())) {
            (findViewById(R.id.lt_intro_help) as LinearLayout).visibility = View.GONE
        }

        //按开关显示或隐藏每日获奖tab
        if (PrizeFlags.IS_HAS_EVERY_DAY_PRISE) {
            (findViewById(R.id.lt_intro_everyprace) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.lt_intro_everyprace) as LinearLayout).visibility = View.GONE
        }
    }


    /**
     * Left empty because every tap is handled by the Rx streams set up in handleView.
     */
    override fun click(view: View) {

    }

    override fun business() {

    }

    /**
     * Every findViewById cast in handleView expects a view with that id and type in this layout.
     */
    override fun setLayoutRes(): Int = R.layout.lt_activity_sendtopic_intro
}
