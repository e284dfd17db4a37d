/*
 * Base activity that each screen extends. onCreate loads a shared base layout, puts the subclass's
 * layout from setLayoutRes inside the BaseOuterLayer, sets up the status bar, registers on the
 * default EventBus, and then calls handleView and then business, in that order. The loading, empty
 * and error states all go through the same BaseOuterLayer, with a lazily built loading dialog
 * beside it. Lifecycle callbacks log and report page start and end. A tap outside the focused
 * EditText hides the soft keyboard.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.gyf.immersionbar.ImmersionBar
import com.kanyun.kace.AndroidExtensionsImpl
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import java.text.ParseException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import unnamed.ProgressDialog2
import unnamed.ViewClickListener
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase

abstract class BaseActivity : RxAppCompatActivity(), ViewClickListener, SlidingPaneLayout.PanelSlideListener, AndroidExtensions {
    val TAG_ = javaClass.simpleName

    private val androidExtensionsImpl = AndroidExtensionsImpl()

    /**
     * Read on each touch in dispatchTouchEvent. Override it to return false to keep the keyboard
     * open when the user taps outside an input.
     */
    open fun KeyBoardOutClose(): Boolean {
        return true
    }

    /**
     * Returns the application context, not this activity.
     */
    val currentContext: Context
        get() = this.applicationContext

    @Suppress("unused")
    internal var retrofitCall: List<Call<*>>? = null

    var progressDialog: Dialog? = null
    var mProgressDialog: ProgressDialog2? = null
    /**
     * 沉浸式实例对象
     */
    protected var mImmersionBar: ImmersionBar? = null

    /**
     * Any color value of 0 or more is passed through as given. The default of -1, or any other
     * negative value, falls back to R.color.bang_color4.
     */
    open fun initImmersionBar(color: Int = -1) {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar
            ?.fitsSystemWindows(true)
            ?.supportActionBar(supportActionBar != null)   // the content goes below the window's action bar
            ?.statusBarDarkFont(true, 0.2f)
            ?.statusBarColor(if (color > -1) color else R.color.bang_color4)
            ?.navigationBarEnable(false)
            ?.fullScreen(false)
            ?.init()
    }

    /**
     * 初始化滑动相关代码
     */
    private fun initSwipeBackFinish() {
    }

    /**
     * 是否支持滑动返回
     */
    protected open val isSupportSwipeBack: Boolean
        get() = true


    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(TAG_, "onCreate")
        super.onCreate(savedInstanceState)
        // When a subclass refuses creation, the activity finishes before any layout is set, and
        // handleView and business never run.
        if (!allowOnCreate()) {
            finish()
            return
        }
        setContentView(R.layout.duiabang_activity_base)
        findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java)?.setContentView(this, setLayoutRes())
        val apiVersion = Build.VERSION.SDK_INT
        val model = Build.MODEL
        android.util.Log.e("xinhao", model.toString())
        // On vivo and OPPO models the status bar is set up only from API 23. On all other devices
        // it is set up on every version.
        if (model.contains("vivo") || model.contains("OPPO")) {
            if (apiVersion >= 23) {
                initImmersionBar()
            }
        } else {
            initImmersionBar()
        }
        //first regisger eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Any subscriber on the default bus that takes a String receives this "0", including
        // basegetEvent on this activity.
        EventBus.getDefault().post("0")
        handleView()
        business()
    }

    open fun allowOnCreate(): Boolean {
        return true
    }

    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    @Throws(ParseException::class)
    abstract override fun click(view: View)

    final override fun <T : View?> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return androidExtensionsImpl.findViewByIdCached(owner, id, viewClass)
    }


    /**
     * The dialog is dismissed while the window still exists, before super tears the activity down.
     */
    override fun onDestroy() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
        Log.e(TAG_, "onDestroy")
        mImmersionBar = null
        //last unregister eventbus
        EventBus.getDefault().unregister(this)
    }


    override fun onStart() {
        super.onStart()
        Log.e(TAG_, "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        Log.e(TAG_, "onRestart")
    }


    override fun onResume() {
        super.onResume()
        Log.e(TAG_, "onResume")
        // Page start and end are keyed by localClassName, so onPause reports the same name to
        // close the page.
        MobclickAgent.onPageStart("" + this.localClassName)
        MobclickAgent.onResume(this.applicationContext)
        XlogApi.e("PagePathResume", this.localClassName)
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG_, "onPause")
        MobclickAgent.onPageEnd("" + localClassName)
        MobclickAgent.onPause(applicationContext)
        XlogApi.e("PagePathPause", this.localClassName)
    }


    override fun onPanelSlide(panel: View, slideOffset: Float) {}

    /**
     * Sliding the pane fully open closes the screen, and passing 0, 0 removes the exit animation.
     */
    override fun onPanelOpened(panel: View) {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onPanelClosed(panel: View) {

    }

    /**
     * Takes every String posted on the default bus. Being sticky, it also gets the last sticky
     * String when it registers. The body is empty.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    fun basegetEvent(error: String) {
    }

    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                try {
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Clears any empty or loading UI in the outer layer as well, even when no dialog was
        // showing.
        findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java).dismissEmptyUi()
    }

    /**
     * commitAllowingStateLoss lets the commit run after the state has been saved, but the change
     * may then be lost if the activity is restored.
     */
    inline infix fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commitAllowingStateLoss()
    }


    /**
     * dialog加载弹框1
     */
    fun showProgressDialog(message: String? = null) {
        // The dialog is built once per activity and reused on later calls.
        if (progressDialog == null) {

            // Returning true consumes HOME and SEARCH. Back still cancels the dialog because it is
            // cancelable.
            val keyListener = DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH }
            progressDialog = Dialog(this, R.style.KjbLibActionSheetDialogStyle)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnKeyListener(keyListener)
            progressDialog?.setCancelable(true)
            progressDialog?.setContentView(R.layout.duiabang_dialog_loading_process)

        }
        try {
            if (!progressDialog!!.isShowing) {
                progressDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The loading value does not open a dialog. It goes to showProgress, which shows the full-page
     * loading state in the outer layer.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, function: ((BaseSubstituteEnum) -> Unit)? = null) {
        if (symbol == BaseSubstituteEnum.loading) {
            showProgress()
        } else {
            findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java).showEmptyUi(symbol, function)
        }
    }

    fun showProgress() {
        findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java).showEmptyUi(BaseSubstituteEnum.loadingwithpage, null)
    }

    /**
     * Dismisses mProgressDialog, not progressDialog, then clears the outer layer's empty UI.
     */
    fun hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                try {
                    mProgressDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java).dismissEmptyUi()
    }

    fun dismissEmpty(){
        findViewByIdCached(this, R.id.baseOutLayer, BaseOuterLayer::class.java).dismissEmptyUi()
        // dismissEmptyUi runs twice here, once directly and once inside hideProgress.
        hideProgress()
    }

    /**
     * The test uses strict bounds against the view's window position. For example, an EditText at
     * (100,200) sized 300x50 counts as hit only for 100<x<400 and 200<y<250, so a tap at (50,220)
     * returns true. A null focus, or focus on any other view type, returns false.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (KeyBoardOutClose()) {
            // Only the first touch of a gesture is checked. The event is still passed to super, so
            // the tapped view handles it as well.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isShouldHideKeyboard(v, ev)) {
                    val im = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    im.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 扩展fragment 方法，添加fragment
     * @param fragment
     * @param frameId
     */
    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        // Declared inside BaseActivity, so this extension can be called only from within this
        // class or its subclasses.
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

}
