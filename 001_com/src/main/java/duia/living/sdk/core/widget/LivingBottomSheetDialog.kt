/*
 * Shows a goods detail page as a bottom sheet that opens at a peek height and can be dragged up to
 * a taller full height, and publishes its own fragment lifecycle as an Rx stream. The caller sets
 * the sizes, the external title bar and comId through setDialogHeight before the dialog is built.
 * onCreateDialog then inflates the content at the peek height and adds a GoodsDetailFragment
 * child, and onCreateView configures the sheet behavior. While the sheet slides, the callback
 * fades the title bar, recolors the status bar, resizes the content and signals the embedded web
 * page and the fragment's robot view.
 */
package duia.living.sdk.core.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import duia.living.sdk.R
import duia.living.sdk.core.helper.init.LivingConstants
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.utils.DialogUtil
import duia.living.sdk.core.utils.NotchUtils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import pay.fragment.GoodsDetailFragment

import unnamed.AppContextHolder
import unnamed.AppUtils2
import com.evdanix.tool_core.base.LongConsumer
import unnamed.ViewUtils

class LivingBottomSheetDialog : BottomSheetDialogFragment(), LifecycleProvider<FragmentEvent> {

    /**
     * Replays the latest lifecycle event to new subscribers; each lifecycle override below pushes
     * its matching FragmentEvent here.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    /**
     * Peek height in pixels, already reduced by the navigation bar height in setDialogHeight;
     * stays 0 if that method is never called.
     */
    private var height: Int = 0
    /**
     * Height of the fully expanded sheet, computed in setDialogHeight; the content view is
     * stretched to this while the sheet is dragged or expanded.
     */
    var totalHeight: Int = 0
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Title bar that lives outside the dialog; its alpha follows the slide offset, so it is
     * invisible at the peek position and opaque when expanded.
     */
    private var ll_top: ViewGroup? = null
    var viewContent: View? = null
    var fragment: GoodsDetailFragment? = null
    var hideBottom: Boolean = false

    var comId: String? = null
    var webView: WebView? = null

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    /**
     * Completes bound streams when the given event is emitted on lifecycleSubject.
     */
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
            RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * Picks the matching end event from the latest emitted event, for example DESTROY_VIEW for a
     * stream bound after CREATE_VIEW.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> =
            RxLifecycleAndroid.bindFragment(lifecycleSubject)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values; 54dp at
     * density 2.75 gives 148.5 + 0.5 = 149.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5).toInt()
    }

    /**
     * Emits CREATE after super, so subscribers see it once the framework has finished its own
     * creation step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        setStyle(STYLE_NORMAL, R.style.StyleBottomSheetDialogBg)
        Log.e("DialogMore", "onCreate。。。。。。")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Depends on onCreateDialog having created fragment; if fragment is null, webView stays
        // null and every JavaScript call on it is skipped.
        webView = fragment?.webview
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        viewContent = LayoutInflater.from(context).inflate(R.layout.layout_item_dialog_more, null)
        // setContentView wraps the view inside the sheet's FrameLayout, which is why the cast to
        // FrameLayout.LayoutParams below holds.
        dialog.setContentView(viewContent!!)
        val layoutParams: FrameLayout.LayoutParams = viewContent?.layoutParams as FrameLayout.LayoutParams
        // Starts the content at the collapsed height; onSlide later switches it between height and
        // totalHeight.
        layoutParams.height = height
        viewContent?.requestLayout()
        val mFragTransaction = childFragmentManager.beginTransaction()
        fragment = GoodsDetailFragment()
        val bundle = Bundle()
        // The child fragment receives the current user and product data from LVDataTransfer
        // through its arguments.
        bundle.putInt("skuId", LVDataTransfer.getInstance().getLvData().skuID)
        bundle.putInt("userId", LVDataTransfer.getInstance().getLvData().userID)
        bundle.putString("psw", LVDataTransfer.getInstance().getLvData().userPassWord)
        bundle.putString("token", LVDataTransfer.getInstance().getLvData().threeLoginToken)
        bundle.putString("deviceId", AppUtils2.getUniqueID(AppContextHolder.context()))
        bundle.putBoolean("isShowClose", true)
        // The flag is the inverse of the skin status, so isSkinStatus true sends openNightMode
        // false.
        bundle.putBoolean("openNightMode", !LVDataTransfer.getInstance().getDataBean().isSkinStatus)
        bundle.putString("comId", comId)
        bundle.putString("urlType", "2")
        fragment?.arguments = bundle
        mFragTransaction.add(R.id.ll_container_gooddetail, fragment!!)
        // commitNow runs the add at once, so the fragment is attached before nightMode is called
        // below and before onActivityCreated reads its webview.
        mFragTransaction.commitNowAllowingStateLoss()
        fragment?.nightMode(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { it -> ImmersionBar.with(it).reset().init() }
        DialogUtil.setLightStatusBar(activity, true)
        Log.e("DialogMore", "onCreateView。。。。。。")
        // The null check makes the sheet setup below run only once per instance, even if the view
        // is created again.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = dialog as BottomSheetDialog
            dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.background = ColorDrawable(Color.TRANSPARENT)
            val bottomSheet: FrameLayout? = bottomSheetDialog?.delegate?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // The non-null assertion throws if the material sheet container is absent from the
            // dialog.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            // The peek height equals the collapsed content height, so the content exactly fills
            // the sheet when it first opens.
            behavior.peekHeight = height
            bottomSheet.layoutParams.height = totalHeight
            Log.e("DialogMore", "heightmdmadfa:$height")
            behavior.isHideable = true
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                // slideOffset is 0 at the peek position, 1 when fully expanded, and negative while
                // the sheet is dragged below the peek toward hiding.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    ll_top?.alpha = slideOffset
                    Log.e("ly", "hhhhhhhhhhhhhhhhhhhhhhhh:$slideOffset")
                    val isBlack = slideOffset == 0f
                    val startColor = Color.BLACK
                    val endColor = Color.WHITE
                    // Interpolates the status bar from black at the peek position to white when
                    // expanded; at 0.5 it is a mid grey.
                    val currentColor = ArgbEvaluatorCompat.getInstance().evaluate(slideOffset, startColor, endColor)
                    val reversalColor = ArgbEvaluatorCompat.getInstance().evaluate(slideOffset, endColor, startColor)
                    activity?.let { it ->
                        ImmersionBar.with(it)
                                .statusBarDarkFont(isBlack)
                                .statusBarColorInt(currentColor)
                                .init()
                    }


                    if (viewContent != null) {
                        // While dragging between the peek and full height, the web page is told to
                        // hide its pay element and the robot view is hidden.
                        if (slideOffset > 0 && slideOffset < 1) {

                            webView?.evaluateJavascript("Hybrid.appPayHide('0')") { }
                            fragment?.doShowHideRobot(false)

                            // Skips a relayout when the content already has the full height; this
                            // return also skips the setCancelable call at the end.
                            if (viewContent?.measuredHeight == totalHeight)
                                return
                            val layoutParams: FrameLayout.LayoutParams = viewContent?.layoutParams as FrameLayout.LayoutParams
                            layoutParams.height = totalHeight
                            viewContent?.requestLayout()
                        } else if (slideOffset == 0f) {
                            val currentApiVersion = Build.VERSION.SDK_INT
                            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            dialog?.window?.statusBarColor = Color.BLACK

                            if (currentApiVersion >= Build.VERSION_CODES.M) {
                                dialog?.window?.decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                            activity?.let { it -> ImmersionBar.with(it).reset().init() }

                            // Returns early when the content is already at peek height, which
                            // skips the delayed JavaScript call and the setCancelable update.
                            if ((viewContent?.layoutParams as FrameLayout.LayoutParams).height == height) {
                                return
                            }
                            val layoutParams: FrameLayout.LayoutParams = viewContent?.layoutParams as FrameLayout.LayoutParams
                            layoutParams.height = height
                            viewContent?.requestLayout ()

                            fragment?.doShowHideRobot(false)
                            ViewUtils.doSomeThingDelay(TimeUnit.MILLISECONDS, 100, ViewUtils.DisposableImpl {  }, LongConsumer {
                                webView?.evaluateJavascript("Hybrid.appPayHide('1')") { }
                            } )

                        } else if (slideOffset == 1f) {
                            val currentApiVersion = Build.VERSION.SDK_INT
                            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            dialog?.window?.statusBarColor = Color.WHITE

                            if (currentApiVersion >= Build.VERSION_CODES.M) {
                                dialog?.window?.decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }

                            val layoutParams: FrameLayout.LayoutParams = viewContent?.layoutParams as FrameLayout.LayoutParams
                            layoutParams.height = totalHeight
                            viewContent?.requestLayout()

                            ViewUtils.doSomeThingDelay(TimeUnit.MILLISECONDS, 100, ViewUtils.DisposableImpl {  }, LongConsumer {
                                webView?.evaluateJavascript("Hybrid.appPayHide('1')") { }
                                fragment?.doShowHideRobot(true)
                            } )

                        } else {
                            // A negative offset means the sheet is moving below the peek toward
                            // being hidden, so the status bar is reset.
                            if (slideOffset < 0) {
                                activity?.let { it -> ImmersionBar.with(it).reset().init() }
                            }
                        }
                    }
                    // Outside touches can only cancel the dialog at the peek position; at any
                    // other offset they are forwarded to the activity.
                    val cancelable = slideOffset == 0f
                    setCancelable(cancelable)
                }
            })
            if (bottomSheetDialog != null) {
                // On dismiss, the external title bar is hidden and this fragment is removed from
                // its manager, so it does not stay attached after the dialog closes.
                bottomSheetDialog!!.setOnDismissListener {
                    Log.e("DialogMore", "dismiss")
                    ll_top?.alpha = 0f
                    ll_top?.visibility = View.GONE
                    activity?.let { it -> ImmersionBar.with(it).reset().init() }
                    if (fragmentManager != null) {
                        fragmentManager?.beginTransaction()?.remove(this)?.commit()
                    }
                }
            }
            if (ll_top != null) {
                // The back button dismisses the sheet, which goes through the dismiss listener
                // above.
                ll_top?.findViewById<AppCompatImageView>(R.id.iv_back_)?.setOnClickListener { bottomSheetDialog?.dismiss() }
            }
            if (ll_top != null) {
                ll_top?.findViewById<AppCompatImageView>(R.id.iv_right)?.setOnClickListener { fragment?.rightShare() }
            }

            // Keeps the external title text in sync with titles reported by the child fragment.
            fragment?.resetTitleCallBack { string ->
                ll_top?.findViewById<AppCompatTextView>(R.id.tv_goodsTitle)?.text = string
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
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

    /**
     * Teardown events are emitted before super, so bound streams end before the framework runs its
     * own teardown.
     */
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

    @SuppressLint("ClickableViewAccessibility")
    override fun setCancelable(cancelable: Boolean) {
        dialog!!.window!!.decorView.findViewById<View>(R.id.touch_outside).setOnTouchListener(
                if (!cancelable)
                    View.OnTouchListener { view, motionEvent ->
                        Log.e("DialogMore", "setOnTouchListener？？？？？？？？？")
                        // Forward touches outside the sheet to the activity, shifted to screen coordinates
                        val loc = intArrayOf(0, 0)

                        // loc[1] is the touch view's top on screen; the event is shifted down by
                        // that amount plus actionBarHeight before being passed to the activity.
                        view.getLocationOnScreen(loc)
                        val tv = TypedValue()
                        val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                        val matrix = Matrix()
                        matrix.setTranslate(0f, (actionBarHeight + loc[1]).toFloat())
                        motionEvent.transform(matrix)
                        activity!!.dispatchTouchEvent(motionEvent)
                        // Returning true consumes the touch, so the outside area's own handling
                        // does not run while the sheet is not cancelable.
                        true
                    }
                else
                    View.OnTouchListener { view, motionEvent -> false })
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog and onCreateView read
     * height and totalHeight. It returns this so the call can be chained.
     */
    fun setDialogHeight(height: Int, ll_top: ViewGroup, comId: String): LivingBottomSheetDialog {
        // For example, a height of 1200 with a navigation bar height of 100 gives a peek height of
        // 1100.
        this.height = height - LivingConstants.navigationBarHeight
        this.ll_top = ll_top
        this.comId = comId
        val layoutHei: Int
        // The content grows by a video-sized area whose height follows the screen width; on a
        // 1080-pixel-wide screen that is 1080*9/16 = 607 (integer division) or 1080*10/16 = 675.
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            // 16:9
            layoutHei = AppUtils2.getScreenWidth() * 9 / 16
        } else {
            // 16:10
            layoutHei = AppUtils2.getScreenWidth() * 10 / 16
        }
        // When the fragment is not yet attached, activity is null, so the activity is looked up
        // from the title bar's context instead.
        if (!NotchUtils.hasNotchScreen(activity ?: findActivity(ll_top.context))) {
            // Continuing the example, with 54dp converting to 162 pixels the result is 1100 + 607
            // - 162 = 1545.
            totalHeight = this.height + layoutHei - AppUtils2.dip2px(54f)
            // This cast requires ll_top to sit inside a RelativeLayout; any other parent throws
            // ClassCastException.
            val layoutParams: ViewGroup.LayoutParams = this.ll_top!!.getLayoutParams()
            (layoutParams as RelativeLayout.LayoutParams).height = AppUtils2.dip2px(54f)
            this.ll_top!!.setPadding(AppUtils2.dip2px(20f), AppUtils2.dip2px(16f), AppUtils2.dip2px(20f), 0)
            Log.e("DialogMore", "hasNotchScreen。。不是刘海屏。。。。")
        } else {
            // On notch screens the title bar is 60dp tall with a 20dp top padding, and that larger
            // height is subtracted instead.
            totalHeight = this.height + layoutHei - AppUtils2.dip2px(60f)
            val layoutParams: ViewGroup.LayoutParams = this.ll_top!!.getLayoutParams()
            (layoutParams as RelativeLayout.LayoutParams).height = AppUtils2.dip2px(60f)
            this.ll_top!!.setPadding(AppUtils2.dip2px(20f), AppUtils2.dip2px(20f), AppUtils2.dip2px(20f), 0)
            Log.e("DialogMore", "hasNotchScreen。。是刘海屏。。。。")
        }


        return this
    }

    /**
     * Walks the chain of wrapped base contexts until it finds a FragmentActivity; it returns null
     * for a null context or a chain with no activity.
     */
    private fun findActivity(context: Context?): FragmentActivity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return null
    }
}
