/*
 * Shows a bottom-sheet one-key login prompt: it parses the JSON in LoginConstants.onekeySYResult
 * to fill in the phone number, carrier name and agreement links, then passes taps on to an
 * ISYLoginView callback. Each lifecycle override pushes a FragmentEvent into one BehaviorSubject,
 * so Rx streams bound through bindUntilEvent or bindToLifecycle end at the matching event. Views
 * are looked up in onCreateView, and the sheet's height, drag lock and back key are set in
 * onActivityCreated, once the view sits inside the dialog. setCustomLoginCallback must be called
 * before the user taps, or the login taps reach no one.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kanyun.kace.AndroidExtensionsImpl
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginCommonHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginView.ISYLoginView
import duia.duiaapp.login.ui.userlogin.login.view.LoginView.ISYSJJLoginView

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.json.JSONObject

import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.DialogViewFactory
import unnamed.ToastUtils
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensions
import unnamed.ViewUtils

class WauthLoginFragmentDialog : BottomSheetDialogFragment(), LifecycleProvider<FragmentEvent>,
    DialogViewFactory, AndroidExtensions {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
     * onStart still knows the fragment's current state.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    private val androidExtensionsImpl = AndroidExtensionsImpl()
    var wauth_c_onekeyParent: ConstraintLayout? = null

    var wauth_tv_num: TextView? = null
    var wauth_tv_channel: TextView? = null
    var wauth_tv_onekeyLogin: TextView? = null

    var wauth_iv_otherLogin: TextView? = null

    private var wauth_tv_privacy: TextView? = null
    var wauth_checkbox_rootlayout: RelativeLayout? = null
    var wauth_privacy_checkbox: CheckBox? = null
    /**
     * Stays null until onActivityCreated, so hiddenDialog and onDismiss do nothing before then.
     */
    var behavior: BottomSheetBehavior<*>? = null
    /**
     * onClick casts this to ISYSJJLoginView, so the object passed in needs to implement that
     * subtype.
     */
    var isyLoginView: ISYLoginView? = null
    /**
     * Read from the JSON's protocolUrl key and placed inside the first link of priString.
     */
    var protocolUrl: String? = null

    var priString: String? = null

    /**
     * hide() hands out a read-only view, so outside code can subscribe but cannot push events.
     */
    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return androidExtensionsImpl.findViewByIdCached(owner, id, viewClass)
    }

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    /**
     * Without a context it falls back to the default dialog, otherwise it builds a
     * BottomSheetDialog with the transparent style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(
                context!!,
                R.style.TransparentBottomSheetStyle
            )
        }
    }
    
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment framework adds the view; its layout params are
        // replaced just below.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.fragment_wauth_onekey_login, container, false)

        wauth_c_onekeyParent = mRootView.findViewById(R.id.wauth_c_onekeyParent)

        // The height is the full app screen height, so the sheet content covers the whole screen.
        mRootView.layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtils2.getAppScreenHeight(activity)
        )
        // activity!! throws if the fragment is not attached when the view is created.
        val window = activity!!.window
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)


        //适配软键盘
        if (dialog!!.window != null) {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        initView(mRootView)

        return mRootView
    }

    private fun initView(rootView: View) {
        wauth_tv_num = rootView.findViewById(R.id.wauth_tv_num)
        wauth_tv_onekeyLogin = rootView.findViewById(R.id.wauth_tv_onekeyLogin)
        wauth_iv_otherLogin = rootView.findViewById(R.id.wauth_iv_otherLogin)
        wauth_privacy_checkbox = rootView.findViewById(R.id.wauth_privacy_checkbox)
        wauth_checkbox_rootlayout = rootView.findViewById(R.id.wauth_checkbox_rootlayout)
        wauth_tv_privacy = rootView.findViewById(R.id.wauth_tv_privacy)
        wauth_tv_channel = rootView.findViewById(R.id.wauth_tv_channel)
        initDataAfterView()
    }

    private fun initDataAfterView() {
        try {
            Log.e("LoginActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>${LoginConstants.onekeySYResult}")
            // A null or malformed result throws here, and the catch then skips all text setup;
            // optString gives an empty string for a missing key rather than throwing.
            val data = JSONObject(LoginConstants.onekeySYResult)
            val number = data.optString("number")
            val protocolName = data.optString("protocolName")
            protocolUrl = data.optString("protocolUrl")
            // getColor returns an int, which is written straight into each font tag's color
            // attribute.
            priString = "<font color=${resources.getColor(R.color.cl_onekey_basePrivacy)}>登录即表同意<font color=${resources.getColor(R.color.cl_onekey_logintextcolor)}><a href= ${protocolUrl}>${protocolName}</a ></font>以及<font color=${resources.getColor(
                R.color.cl_onekey_logintextcolor
            )}><a href=\"https://list.agreements.example/userAgreement\">用户注册协议</a ></font>和<font color=${resources.getColor(
                R.color.cl_onekey_logintextcolor
            )}><a href=\"https://list.agreements.example/policy\">隐私条款</a ></font>                  </font>"
            // The keywords are checked in order and the first match wins: a protocolName
            // containing 移动 gives 中国移动, while an empty or unmatched name keeps this default.
            var channels = "中国电信"
            if (protocolName.contains("联通")) {
                channels = "中国联通"
            } else if (protocolName.contains("天翼")) {
                channels = "中国电信"
            } else if (protocolName.contains("电信")) {
                channels = "中国电信"
            } else if (protocolName.contains("移动")) {
                channels = "中国移动"
            }

            wauth_tv_num?.text = number
            wauth_tv_channel?.text = channels
            // The !! throws if either value is null, and the catch below absorbs it.
            LoginCommonHelper.interceptHyperLink(wauth_tv_privacy!!, priString!!)


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These calls sit outside the try, so the three views get this fragment as their handler
        // even when parsing fails; their taps arrive in onClick.
        ViewUtils.noFastClicks(wauth_tv_onekeyLogin, this)
        ViewUtils.noFastClicks(wauth_checkbox_rootlayout, this)
        ViewUtils.noFastClicks(wauth_iv_otherLogin, this)

    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    @CallSuper
    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * By now the view has been placed in the dialog, so its parent is the sheet container that
     * BottomSheetBehavior.from needs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (view != null) {
            val parent: View = view!!.parent as View
            //设置peekHeight,当BottomSheetDialog弹出时就可直接展示peekHeight的高度.
            behavior = BottomSheetBehavior.from(parent)
            // The peek height equals the screen height, so the collapsed state already shows the
            // whole sheet.
            behavior?.setPeekHeight(AppUtils2.getScreenHeight())
            dialog!!.setCanceledOnTouchOutside(false)
            // The listener runs for both key-down and key-up, and returning false still lets the
            // dialog handle the key itself.
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    activity?.finish()
                }
                false
            }
            //监听状态
            behavior?.setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Log.d("BottomSheet", "newState=$newState")

                    // Any drag is pushed straight back to collapsed, and with the full-screen peek
                    // height this keeps the sheet in place.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Log.d("BottomSheet", "onSlide=$slideOffset")
                }
            })
        }
        // This sits outside the view check, so dismissal always reaches onDismiss below, but
        // dialog!! throws if there is no dialog.
        dialog!!.setOnDismissListener(this)
    }


    /**
     * Hides the sheet through its behavior when the dialog goes away; before onActivityCreated
     * there is no behavior to change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (behavior != null) {
            behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    //隐藏弹窗
    fun hiddenDialog() {
        behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    //设置点击回调
    fun setCustomLoginCallback(isyLoginView: ISYLoginView?) {
        this.isyLoginView = isyLoginView
    }


    /**
     * Running pending transactions first lets isAdded and findFragmentByTag see adds still queued,
     * so repeated calls add the dialog only once; commitAllowingStateLoss also lets it be shown
     * after the host has saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.executePendingTransactions()
        if (!this.isAdded && manager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The login and other-login taps do nothing until a callback is set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.wauth_tv_onekeyLogin -> {
                // The one-key login reaches the callback only after the network and privacy checks
                // in doCustomBefore pass.
                if (doCustomBefore()) {
                    (isyLoginView as ISYSJJLoginView?)?.onekeyLogin()
                }
            }
            R.id.wauth_iv_otherLogin -> {
                (isyLoginView as ISYSJJLoginView?)?.otherLogin()
            }
            // A tap anywhere on the checkbox row flips the checkbox.
            R.id.wauth_checkbox_rootlayout -> {
                if (wauth_privacy_checkbox!!.isChecked) {
                    wauth_privacy_checkbox?.isChecked = false
                } else {
                    wauth_privacy_checkbox!!.isChecked = true
                }
            }
        }
    }

    /**
     * The network is checked first, so without a connection only the toast shows and
     * loginWithoutPrivacyAgree is not called; it returns true only when the network is up and the
     * box is checked.
     */
    private fun doCustomBefore(): Boolean {
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            return false
        }
        if (!wauth_privacy_checkbox!!.isChecked) {
            isyLoginView?.loginWithoutPrivacyAgree()
            // 协议没有点击时，点击一键登录回调
            return false
        }
        return true
    }

}
