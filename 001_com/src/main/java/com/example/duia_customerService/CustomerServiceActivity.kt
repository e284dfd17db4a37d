/*
 * Shows a customer-service chat screen for one entry number, driven by a presenter and by EventBus
 * events. onCreate wires the presenter, the adapter and the list, then asks the presenter for the
 * chat. Results arrive through showData, which appends items and scrolls to the bottom. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy. In between, events can
 * switch the entry number, record chosen option ids, mark a login, or upload the collected ids.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.duia_customerService.adapter.CustomerServiceMainAdapter
import com.example.duia_customerService.base.BasicActivity
import com.example.duia_customerService.model.ChatInfo

import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg
import duia.living.sdk.core.guide.util.ScreenUtils

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.customerservice_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ChatEntEvent
import unnamed.ChatInfoUploader
import unnamed.ChatSession
import unnamed.ChatUploadEvent
import unnamed.CustomerServiceLauncher
import unnamed.CustomerServicePresenter
import unnamed.CustomerServicePresenterImpl
import unnamed.CustomerServiceView
import unnamed.LoginEvent
import unnamed.StatusBarUtils

class CustomerServiceActivity : BasicActivity(), CustomerServiceView {

    companion object {
        /**
         * Starts the screen with FLAG_ACTIVITY_NEW_TASK, so a non-activity context works; the
         * optional extras are put even when they are null.
         */
        @JvmStatic
        fun startMe(context: Context, entNumber:Int,position:String?=null,scene:String?=null,title:String?=null){
            val intent = Intent(context, CustomerServiceActivity::class.java)
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("entNumber",entNumber)
            intent.putExtra("scene",scene)
            intent.putExtra("position",position)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }
    private var adapter: CustomerServiceMainAdapter? = null
    private lateinit var presenter:CustomerServicePresenter
    /**
     * Set by a LoginInSuccessMsg and consumed once in onResume, where the stored loginEvent is
     * handed to the presenter.
     */
    private var isLogin=false
    private var loginEvent:LoginEvent?=null
    /**
     * Option ids picked during the chat, in order; they are joined with commas for login and sent
     * by the upload event, then cleared.
     */
    private val list=ArrayList<Int>()


    override fun getContent(): Context {
        return this
    }

    private fun bindEvent() {
        close.setOnClickListener { finish() }
    }

    private fun extractArguments() {
        val bundle = intent
        presenter.analysisBundle(bundle)
    }

    private fun initData() {
        tv_title.text=presenter.title
        presenter.getChat(presenter.entNumber)
        presenter.originalId

    }

    override fun login(loginEvent: LoginEvent) {
        this.loginEvent=loginEvent
        val bundle= Bundle()
        bundle.putString("chatId",presenter.chatId.toString())
        bundle.putString("optionIds",list.joinToString (","))
        bundle.putString("scene",presenter.scene)
        bundle.putString("position",presenter.position)
        CustomerServiceLauncher.instance.jumCallBack?.login(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customerservice_activity)
        StatusBarUtils.setTranslucentForCoordinatorLayout(this,0)
        StatusBarUtils.setLightMode(this)
        root.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0)
        EventBus.getDefault().register(this)
        val compositeDisposable = CompositeDisposable()
        // The presenter must exist before extractArguments, and extractArguments must run before
        // the adapter is built, because the adapter takes presenter.entNumber parsed from the
        // intent.
        presenter=CustomerServicePresenterImpl(compositeDisposable)
        presenter.onAttach(this)
        extractArguments()
        val liniearServer = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        main_recyclerview.layoutManager = liniearServer
        adapter = CustomerServiceMainAdapter(this,presenter.entNumber)
        main_recyclerview.adapter = adapter
        initData()
        bindEvent()
    }


    /**
     * 接收到分发到事件
     *
     * @param entEvent 分发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(entEvent: ChatEntEvent) {
        // When the entry switches, pending presenter subscriptions are disposed and the adapter
        // and option list are emptied before the new chat is requested, so the list shows only the
        // new chat.
        presenter.disposeObservableEvent()
        adapter!!.entNumber=entEvent.entNumber
        adapter!!.clear()
        list.clear()
        presenter.getChat(entEvent.entNumber)
    }

    /**
     * 接收到分发到事件
     *
     * @param msg 分发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: LoginInSuccessMsg) {
        isLogin=true
        adapter!!.notifyDataSetChanged()
    }

    /**
     * 接收到分发到事件
     *
     * @param loginEvent 分发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        // Only ids greater than -2 are recorded, so -1 is kept while -2 and lower are skipped.
        if(loginEvent.optionId>-2){
            list!!.add(loginEvent.optionId)
        }
        if (loginEvent.type ==1&& adapter !=null) {
            adapter!!.notifyDataSetChanged()
        }
        // The event goes to the presenter's dialogue subject whether or not an id was recorded.
        presenter.pubShowDialogue().onNext(loginEvent!!)
    }
    /**
     * 接收到分发到事件
     *
     * @param uploadEvent 分发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(uploadEvent: ChatUploadEvent) {
        // Uploads only when ids exist; an empty list sends nothing and keeps nothing.
        if(list.size>0){
            ChatInfoUploader.instance.uploadChatInfoConsultation(presenter.skuId,presenter.scene,presenter.position,presenter.chatId.toString(),list!!)
            list!!.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        presenter.disposeObservableEvent()
        ChatSession.instance.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs the pending login once after a LoginInSuccessMsg, then resets the flag so later
        // resumes don't repeat it.
        if(isLogin){
            presenter.loginSuccess(loginEvent)
            isLogin=false
        }

    }

    override fun showData(data: ChatInfo<Any>) {
        // Type -1 items are not added, yet the scroll below still runs.
        if(data.type!=-1){
            adapter!!.addData(data,presenter.teacherUrl,presenter.weChatInfo)
        }
        // Posted so the scroll happens after the RecyclerView lays out the new item.
        main_recyclerview.post { scrollVieww.fullScroll(ScrollView.FOCUS_DOWN) }
    }
}
