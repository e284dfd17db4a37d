/*
 * Base fragment that puts each subclass layout inside a shared outer layout and runs a fixed setup
 * sequence. onCreateView inflates the shared shell. onViewCreated then places the layout from
 * setLayoutRes into the BaseOuterLayer and calls handleView followed by business. The same outer
 * layer shows the loading, empty and error states that showEmpty, showProgress, dismissEmpty and
 * hideProgress switch. Retrofit calls registered through addRetrofitCall are cancelled in
 * onDestroy, and the fragment stays registered with EventBus from onAttach to onDetach.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.kanyun.kace.AndroidExtensionsImpl
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import unnamed.ProgressDialog2
import unnamed.ViewClickListener
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase

abstract class BaseFragment : RxFragment(), ViewClickListener, AndroidExtensions {
    var mRootView: View? = null
    var mProgressDialog: ProgressDialog2? = null
    /**
     * Created on the first addRetrofitCall, so it stays null if no call is ever registered.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null

    val currentContext: Context
        get() = mContext

    public var currentActivity: Activity? = null

    /**
     * Resolved once on first read and then cached, so mContext keeps the first Activity seen;
     * reading it before currentActivity is set throws a NullPointerException.
     */
    private val contextLazy = lazy { currentActivity!! }
    val mContext: Activity by contextLazy

    private val androidExtensions = AndroidExtensionsImpl()

    final override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return androidExtensions.findViewByIdCached(owner, id, viewClass)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Delivered synchronously to every String subscriber, including this fragment's onEvent.
        EventBus.getDefault().post("0")
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        currentActivity = activity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentActivity = this.activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment", "onCreate ${javaClass.simpleName} $tag")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shell layout holds the BaseOuterLayer with id baseOutLayer, which onViewCreated and
        // the state methods look up.
        mRootView = inflater.inflate(R.layout.duiabang_activity_base, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseOuterLayer = findViewByIdCached(this@BaseFragment, R.id.baseOutLayer, BaseOuterLayer::class.java)
        // The subclass content goes into the outer layer before handleView runs, so handleView can
        // already find the subclass's views.
        baseOuterLayer?.setContentView(mContext, setLayoutRes())
        handleView()
        business()
    }

    override fun onPause() {
        Log.d("BaseFragment", "onPause ${javaClass.simpleName} $tag")
        super.onPause()
    }

    override fun onResume() {
        Log.d("BaseFragment", "onResume ${javaClass.simpleName} $tag")
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        Log.d("BaseFragment", "onDestroy ${javaClass.simpleName} $tag")
        super.onDestroy()
        // Cancels every tracked request that is still running once the fragment is destroyed.
        cancelRetrofitCalls()
    }

    /**
     * 布局文件填充
     * @return layout
     */
    abstract fun setLayoutRes(): Int

    /**
     * 事件处理
     */
    abstract override fun click(view: View)

    /**
     * 界面初始化
     */
    abstract fun handleView()

    /**
     * 业务逻辑
     */
    abstract fun business()

    fun showEmpty(symbol: BaseSubstituteEnum, onReceivedError: ((BaseSubstituteEnum) -> Unit)? = null) {
        // Both loading states are shown as the full-page loading view. For example, loading and
        // loadingwithpage each end up as loadingwithpage in the outer layer, and onReceivedError
        // is ignored for them.
        if (symbol == BaseSubstituteEnum.loading || symbol == BaseSubstituteEnum.loadingwithpage) {
            showProgress()
            return
        }
        val baseOuterLayer = findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java)
        // Any other state is passed to the outer layer together with its retry callback; the safe
        // call does nothing when the view isn't there.
        baseOuterLayer?.showEmptyUi(symbol, onReceivedError)
    }

    fun dismissEmpty() {
        val baseOuterLayer = findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java)
        baseOuterLayer?.dismissEmptyUi()
        hideProgress()
    }

    fun showProgress() {
        val baseOuterLayer = findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java)
        // The non-null assertion means a call before onViewCreated, or after the view is gone,
        // throws.
        baseOuterLayer!!.showEmptyUi(BaseSubstituteEnum.loadingwithpage, null)
    }

    fun hideProgress() {
        // The dialog is dismissed only when it exists and is showing. Exceptions during dismissal
        // are printed and swallowed, so the outer layer is still cleared.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            try {
                mProgressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val baseOuterLayer = findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java)
        baseOuterLayer?.dismissEmptyUi()
    }

    fun addRetrofitCall(call: Call<*>?) {
        if (call == null) {
            return
        }
        if (retrofitCall == null) {
            retrofitCall = ArrayList()
        }
        retrofitCall?.add(call)
    }

    protected fun cancelRetrofitCalls() {
        retrofitCall?.let {
            if (it.size > 0) {
                for (mCall in it) {
                    if (mCall != null && !mCall.isCanceled) {
                        mCall.cancel()
                    }
                }
            }
        }
    }

    /**
     * 内层EventBus 接受
     *
     * @param event
     */
    @Subscribe(sticky = true, priority = 0, threadMode = ThreadMode.POSTING)
    fun onEvent(event: String) {
    }
}
