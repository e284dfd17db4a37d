/*
 * Lets the user pick a category for a draft topic and then sends it. The draft's title, body,
 * picture paths and audio path arrive as intent extras, and a presenter loads the categories shown
 * in the list. When the push button is clicked, the code checks the network, the login state, the
 * sending state and the chosen category before the presenter sends the topic. The isSending flag
 * blocks duplicate sends and is cleared by the presenter callbacks. After a successful send, the
 * picture and audio cache directories are deleted and the activity finishes.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.topiclist.adapter.TopicChooseAdapter
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.lt_actvity_choose.*
import org.greenrobot.eventbus.EventBus
import unnamed.FileCacheUtils
import unnamed.LoginDialogHelper
import unnamed.TopicTypePresenter
import unnamed.TopicTypeView
import unnamed.getCurrentContext

class TopicTypeChooseActivity : BaseActivity(), TopicTypeView {
    /**
     * Clears the sending flag and hides both push controls. It then shows a load-failure
     * placeholder whose retry action asks the presenter to load the categories again.
     */
    override fun FailGetCate() {
        isSending = false
        lt_sendtopic_push_view.visibility = View.GONE
        lt_sendtopic_push.visibility = View.GONE
        showEmpty(BaseSubstituteEnum.loadingFail) { preccenter?.startLoad() }
    }

    override fun FailSendTopic() {
        isSending = false
    }

    /**
     * Unselects every category and counts the entries whose type is 0, so types [0, 0, 1] give
     * normalCount 2. That count goes to the adapter along with the list. An empty list instead
     * shows the data-empty placeholder and hides the push controls.
     */
    override fun SuccessCate(cate: MutableList<TopicCates>) {
        lt_sendtopic_push_view.visibility = View.VISIBLE
        lt_sendtopic_push.visibility = View.VISIBLE
        isSending = false
        topicCates = cate
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        lt_RecyclerView_choosetype.layoutManager = linearLayoutManager
        var normalCount=0
        for(i in topicCates.indices){
            topicCates[i].isSelect=false
            if(topicCates[i].type==0){
                normalCount++
            }
        }
        if (topicCates.isNotEmpty()) {
            dismissEmpty()
            adapter = TopicChooseAdapter(topicCates,normalCount)
            lt_RecyclerView_choosetype.adapter = adapter
        }else{
            showEmpty(BaseSubstituteEnum.dataEmpty)
            lt_sendtopic_push.visibility = View.GONE
            lt_sendtopic_push_view.visibility = View.GONE
        }
    }

    override fun SuccessSendTopic() {
        // The event is posted 100 ms later through the view's queue. Meanwhile the cache is
        // deleted and finish() runs right away.
        lt_sendtopic_push_view.postDelayed({
            EventBus.getDefault().post(SendTopicNotify())
        },100.toLong())
        isSending = false
        deleteCache()
        finish()

    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun dismissLodding() {
        hideProgress()
    }

    override fun mContext(): Context {
        return getCurrentContext()!!
    }

    var preccenter: TopicTypePresenter? = null
    var content: String? = null
    /**
     * Gives the generated setter of title_2 the JVM name setTitle.
     */
    @set:JvmName("setTitle")
    var title_2: String? = null
    var picList: SelectPic ? = null
    var audioLenght = 0.toLong()
    var audio: String? = null
    var adapter: TopicChooseAdapter? = null
    /**
     * Set to true just before sendTopic is called. It is reset to false in FailGetCate,
     * FailSendTopic, SuccessCate and SuccessSendTopic.
     */
    var isSending = false

    private var topicCates: MutableList<TopicCates> = ArrayList()
    /**
     * Read from the adapter on each push click. A value of 0 means no category is chosen, and a
     * toast is shown instead of sending.
     */
    var cid: Int? = 0
    var picListFile = ArrayList<File>()

    override fun setLayoutRes(): Int {
        return R.layout.lt_actvity_choose
    }
    /**
     * Reads the draft extras, creates the presenter, starts loading the categories and subscribes
     * to push-button clicks.
     */
    override fun business() {
        content = intent.getStringExtra("content")
        title_2 = intent.getStringExtra("title")
        var bundle = intent.extras
        picList = bundle?.getSerializable("picList") as SelectPic?
        audioLenght = intent.getLongExtra("audioLenght", 0)
        audio = intent.getStringExtra("audio")
        preccenter = TopicTypePresenter(this, this)
        preccenter?.startLoad()
        // throttleFirst ignores any further clicks within 1000 ms of an accepted click.
        RxView.clicks(lt_sendtopic_push_view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            // Checks run in order: network, then login, then the sending flag. A user ID of 0 or
            // less broadcasts a request for the login dialog and shows a not-logged-in toast.
            override fun onNext(t: Any) {
                if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    DuiaToastUtil.show(getCurrentContext(), R.string.net_error)
                } else if (UserHelper.USERID <= 0) {
                    //发送登陆信息
                    LoginDialogHelper().sendBroadShowLoginDialog(applicationContext)
                    DuiaToastUtil.show(applicationContext, R.string.lt_substitute_nologin)
                } else if (!isSending) {
                    cid = adapter?.cid
                    if (cid != 0) {
                        // Rebuilt from the path strings on every attempt, so a retry does not add
                        // duplicate files.
                        picListFile.clear()
                        if (picList != null) {
                            for (i in 0 until picList!!.list.size) {
                                picListFile.add(File(picList?.list?.get(i)))
                            }
                        }
                        isSending = true
                        // A null audio path is passed as a null File. The audio length comes from
                        // the intent and defaults to 0.
                        preccenter?.sendTopic(cid!!, title_2!!, content!!, audioLenght, picListFile, if (audio == null) null else File(audio), 0)
                    } else {
                        DuiaToastUtil.show(applicationContext, R.string.lt_topip_nochoose)
                    }
                }else{
                    DuiaToastUtil.show(applicationContext, R.string.lt_topicsending)
                }
            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }

    override fun click(view: View) {

    }

    override fun handleView() {
        // The back view is throttled the same way and only finishes the activity.
        RxView.clicks(lt_sendtopic_back_view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(t: Any) {
                finish()
            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }

    /**
     * Deletes the picture and audio cache directories that SDPATH_OtherApp resolves. It is called
     * only after a successful send.
     */
    fun deleteCache() {
        FileCacheUtils.deleteDir(FileCacheUtils.SDPATH_OtherApp(getCurrentContext(), "sendtopic_pic"))
        FileCacheUtils.deleteDir(FileCacheUtils.SDPATH_OtherApp(getCurrentContext(), "sendicAudio"))
    }
}
