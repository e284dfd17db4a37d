/*
 * Shows the one-key login screen as a bottom sheet. It reads a number and an agreement name from
 * the JSON string in LoginConstants.onekeySYResult, fills the views, and forwards close, one-key
 * login and other-login taps to an ISYLoginView callback. Control runs in this order:
 * onCreateDialog builds the sheet, onCreateView inflates and sizes the layout, initView binds the
 * views and fills them, and onActivityCreated configures the sheet's behavior. Every lifecycle
 * callback also pushes a FragmentEvent into one BehaviorSubject, which backs the LifecycleProvider
 * methods. The callback is set through setCustomLoginCallback; while it is null, taps that use it
 * do nothing.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginCommonHelper
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject
import unnamed.ToastUtils
import unnamed.ViewUtils
import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.DialogViewFactory

class SYLoginFragmentDialog : BottomSheetDialogFragment(), LifecycleProvider<FragmentEvent>, DialogViewFactory {

    /**
     * BehaviorSubject replays the latest lifecycle event, so a stream bound late still learns the
     * current stage.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    /**
     * Filled by initDataAfterView with the HTML agreement text that is passed to sy_tv_privacy.
     */
    var priString:String? = null
    var protocolUrl:String? = null
    var isyLoginView: LoginView.ISYLoginView? = null

    var sy_tv_close: TextView? = null
    var sy_tv_num: TextView? = null
    var sy_tv_onekeyLogin: TextView? = null
    var sy_iv_otherLogin: ImageView? = null
    var sy_privacy_checkbox: CheckBox? = null
    var sy_checkbox_rootlayout: RelativeLayout? = null
    var sy_c_onekeyParent: ConstraintLayout? = null
    private var sy_tv_privacy: TextView? = null
    var sy_tv_channel: TextView? = null
    /**
     * Set in onActivityCreated only when the fragment has a view; it stays null before that point.
     */
    var behavior: BottomSheetBehavior<*>? = null

    /**
     * 自定义【一键登录】提示
     * 返回true 继续后续操作
     * 返回false 拦截后续操作
     */
    private fun doCustomBefore(): Boolean {
        // The network check comes first, so with no connection the user gets a toast even if the
        // box is unchecked.
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            return false
        }
        // An unchecked privacy box hands control to the callback and blocks the login; the
        // checkbox must already be bound by initView.
        if (!sy_privacy_checkbox!!.isChecked) {
            isyLoginView?.loginWithoutPrivacyAgree()
            return false
        }
        return true
    }

    private fun initDataAfterView() {
        try {
            Log.e("LoginActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + LoginConstants.onekeySYResult)
            // Any parse failure, or a null view, jumps to the catch, which leaves the texts unset
            // but still wires the click handlers below.
            val jSONObject = JSONObject(LoginConstants.onekeySYResult)
            val number =jSONObject.optString("number")
            val protocolName = jSONObject.optString("protocolName")
            // optString returns an empty string for a missing key, so a missing field never yields
            // null here.
            protocolUrl = jSONObject.optString("protocolUrl")
            val baseP = resources.getColor(R.color.cl_onekey_basePrivacy)
            val privacy = resources.getColor(R.color.cl_onekey_logintextcolor)
            // Colors are resolved to ints and placed inline in font tags; the carrier link uses
            // protocolUrl and protocolName from the JSON.
            priString = "<font color=$baseP>登录即表同意<font color=$privacy><a href= $protocolUrl>$protocolName</a ></font>以及<font color=$privacy><a href=\"https://list.example/userAgreement\">用户注册协议</a ></font>和<font color=$privacy><a href=\"https://list.example/policy\">隐私条款</a ></font>                  </font>"
            // Keyword checks run in order, so the first match wins; a name with none of the
            // keywords is shown unchanged.
            val snapCN = if (protocolName.contains("联通")) "中国联通提供认证服务"
            else if (protocolName.contains("天翼")) "天翼账号提供认证服务"
            else if (protocolName.contains("电信")) "天翼账号提供认证服务"
            else if (protocolName.contains("移动")) "中国移动提供认证服务"
            else protocolName

            sy_tv_num?.text = number
            sy_tv_channel?.text = snapCN
            // The helper receives the HTML string and the target TextView, which is why priString
            // must be built first.
            LoginCommonHelper.interceptHyperLink(sy_tv_privacy!!, priString!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The close view uses a plain listener, while the other three use noFastClicks; all four
        // pass this fragment so onClick below can handle their ids.
        ViewUtils.setOnClickListener(sy_tv_close, this)
        ViewUtils.noFastClicks(sy_tv_onekeyLogin, this)
        ViewUtils.noFastClicks(sy_checkbox_rootlayout, this)
        ViewUtils.noFastClicks(sy_iv_otherLogin, this)
    }

    private fun setSelected(selected: Boolean, vararg views: TextView) {
        for (view in views) {
            view.isSelected = selected
        }
    }

    private fun setClickable(clickable: Boolean, vararg views: TextView) {
        for (view in views) {
            view.isClickable = clickable
        }
    }

    /**
     * Binds every view, then fills them, so initDataAfterView must not run before these lookups.
     */
    private fun initView(view: View) {
        sy_tv_close = view.findViewById(R.id.sy_tv_close)
        sy_tv_num = view.findViewById(R.id.sy_tv_num)
        sy_tv_onekeyLogin = view.findViewById(R.id.sy_tv_onekeyLogin)
        sy_iv_otherLogin = view.findViewById(R.id.sy_iv_otherLogin)
        sy_privacy_checkbox = view.findViewById(R.id.sy_privacy_checkbox)
        sy_checkbox_rootlayout = view.findViewById(R.id.sy_checkbox_rootlayout)
        sy_tv_privacy = view.findViewById(R.id.sy_tv_privacy)
        sy_tv_channel = view.findViewById(R.id.sy_tv_channel)
        initDataAfterView()
    }

    /**
     * 隐藏 dialog
     */
    fun hiddenDialog() {
        // Hiding through the behavior slides the sheet away; it does nothing before
        // onActivityCreated has set behavior.
        behavior?.let {
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }


    /**
     * hide() exposes events read-only, so outside code cannot push fake lifecycle events.
     */
    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    /**
     * Binds a stream until the event that matches the current stage, for example CREATE_VIEW until
     * DESTROY_VIEW.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (view != null) {
            // The sheet behavior sits on the parent container that BottomSheetDialog wraps around
            // the fragment's view.
            behavior = BottomSheetBehavior.from(view!!.parent as View)
            behavior?.run {
                // 400 dp converted to pixels; at density 2.0 that gives a peek height of 800 px.
                peekHeight =
                    (400 * context!!.resources.displayMetrics.density).toInt()
            }

            // Outside taps cannot dismiss the sheet; the only exits are the close view, the back
            // key and other-login.
            dialog!!.setCanceledOnTouchOutside(false)
            //点击返回键时关闭所在的Activity
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    activity?.finish()
                }
                // Returning false leaves the key event unconsumed, so the dialog still handles
                // back after the activity is asked to finish.
                false
            })

            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(view: View, offset: Float) {
                    Log.d("BottomSheet", "onSlide=$offset")
                }

                override fun onStateChanged(view: View, newState: Int) {
                    Log.d("BottomSheet", "newState=$newState")
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Any drag immediately forces the sheet back to collapsed, so the user
                        // cannot swipe it open or closed.
                        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            })
        }
        // Routes dismissal to onDismiss below, which also marks the behavior hidden.
        dialog!!.setOnDismissListener(this)
    }

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Startup events are pushed after super, while teardown events below are pushed before
        // super, so observers see each stage while it is valid.
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.sy_tv_close -> {
                // State-loss-tolerant dismissal avoids a crash when the host has already saved its
                // state; the callback then finishes the screen.
                dismissAllowingStateLoss()
                isyLoginView?.finish()
            }
            R.id.sy_tv_onekeyLogin -> {
                // The login is only forwarded when doCustomBefore allows it.
                if (doCustomBefore()) {
                    isyLoginView?.onekeyLogin()
                }
            }
            R.id.sy_iv_otherLogin -> {
                isyLoginView?.otherLogin()
            }
            // Tapping the row around the checkbox toggles it, which widens the touch target.
            R.id.sy_checkbox_rootlayout -> {
                if (sy_privacy_checkbox!!.isChecked) {
                    sy_privacy_checkbox?.isChecked = false
                } else {
                    sy_privacy_checkbox!!.isChecked = true
                }
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When there is no context, this falls back to the plain dialog from the superclass
        // instead of the styled bottom sheet.
        return context?.let {
            BottomSheetDialog(it, R.style.TransparentBottomSheetStyle)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * 设置 dialog 高度
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_sy_onekey_login, container, false)
        sy_c_onekeyParent = view.findViewById(R.id.sy_c_onekeyParent)
        // The root is fixed at 370 dp, so at density 3.0 it is 1110 px tall, less than the 400 dp
        // peek height.
        val parentParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (370 * context!!.resources.displayMetrics.density).toInt()
        )
        view.layoutParams = parentParams
        // ADJUST_NOTHING on both the activity and the dialog keeps the keyboard from resizing or
        // moving the sheet.
        activity!!.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog!!.window != null) {
            dialog!!.window!!
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // The views are filled here, before onViewCreated, so the text is ready when the sheet
        // first draws.
        initView(view)
        return view
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    @CallSuper
    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Hiding is applied after the superclass dismissal; it is skipped when behavior was never
        // set.
        behavior?.run {
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    fun setCustomLoginCallback(iSYLoginView : LoginView.ISYLoginView?){
        this.isyLoginView = iSYLoginView
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // This skips the add if the fragment is already attached or the tag is taken, which
        // prevents duplicate sheets on repeated calls.
        if (!isAdded && manager.findFragmentByTag(tag) == null) {
            val ft = manager.beginTransaction()
            // Pending transactions are flushed first, so a fragment added just before is visible
            // to the tag check on the next call.
            manager.executePendingTransactions()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }
}
