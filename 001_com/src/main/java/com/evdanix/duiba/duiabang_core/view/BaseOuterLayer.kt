/*
 * Hosts a screen's content layout and, stacked over it, a centered placeholder layer whose image,
 * text and buttons change for each BaseSubstituteEnum state, plus a full-size LoadingView for the
 * paged-loading state. setContentView should run first: it adds the content at match-parent size
 * and fills the shared layoutParams field, which showEmptyUi later checks and overwrites.
 * showEmptyUi inflates and adds the placeholder when it or its key children can't be found. It
 * then hides every optional control, shows only those the chosen state needs, and sends clicks on
 * the container, submit and reload buttons to the caller's callback with that state.
 * dismissEmptyUi hides the placeholder and the loading view without removing them, so the next
 * showEmptyUi reuses them.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.view.SimpleDraweeView

class BaseOuterLayer : FrameLayout {

    /**
     * Obtained once in init from the system service; every inflation in this class goes through
     * it.
     */
    var inflater: LayoutInflater? = null
    var viewEmpty: View? = null
    var viewContent: View? = null
    var loadingview: LoadingView?=null

    /**
     * Shared by both methods: match-parent for the content, wrap-content for the placeholder, and
     * match-parent again after the loadingwithpage state. A null value here forces showEmptyUi to
     * rebuild the placeholder.
     */
    var layoutParams: FrameLayout.LayoutParams? = null

    /**
     * Set only by setContentView to the caller's context; inflation uses the view's own context
     * through the inflater.
     */
    var mContext:Context?=null

    /**
     * The only constructor requires an AttributeSet, so instances are built from XML or by callers
     * that supply attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Init blocks run right after the superclass constructor, so the inflater is ready before any
     * method here can be called.
     */
    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun setContentView(contexti: Context,layoutId: Int) {
        // Inflating with a null root drops the layout root's own layout params, which is why fresh
        // match-parent, centered params are applied when adding it.
        viewContent = inflater?.inflate(layoutId, null)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams!!.gravity = Gravity.CENTER
        addView(viewContent, layoutParams)
        mContext=contexti
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, function:((BaseSubstituteEnum)->Unit)?=null) {
        // Rebuilds when the placeholder was never inflated, when its image, submit button or text
        // can't be found in this view's tree, or when setContentView never set layoutParams.
        if (null == viewEmpty||null == findViewById<View>(R.id.simledraweeview_base_substitute) ||
                null == findViewById<View>(R.id.btn_base_submit) ||
                null == findViewById<View>(R.id.text_base_substitute) || null == layoutParams ) {

            viewEmpty = inflater?.inflate(R.layout.duiabang_view_base_substitute, null)
            // Wrap-content with center gravity keeps the placeholder in the middle, drawn over the
            // content added earlier.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams!!.gravity = Gravity.CENTER
            // Blocks clicks on the image so they don't pass through to the layer below.
            findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setOnClickListener {
                //阻断点击防止穿透到下一层级
            }
            addView(viewEmpty, layoutParams)
        }
        // The listener is rebound on every call so the callback always receives the latest symbol
        // rather than the one from the first call.
        findViewById<LinearLayout>(R.id.linearlayout_substitute)?.setOnClickListener {
            function?.invoke(symbol)
        }
        // Resets all optional controls before the when block turns on what the state needs.
        // INVISIBLE keeps their space in the layout. The progress bar and reload button are looked
        // up without a null check, so the placeholder layout must contain them.
        findViewById<Button>(R.id.btn_base_submit)?.visibility = View.INVISIBLE
        loadingview?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_substitute).visibility = View.INVISIBLE
        findViewById<Button>(R.id.btn_base_reload).visibility = View.INVISIBLE
        when (symbol) {
            BaseSubstituteEnum.noCollect -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyd)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCollect)
            }
            BaseSubstituteEnum.noCache -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptya)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCache)
            }
            // The reload button is shown and the whole placeholder swallows clicks, so taps on
            // empty space don't reach the content underneath. loadingFail and the two submit
            // states do the same.
            BaseSubstituteEnum.noNet -> {
                findViewById<Button>(R.id.btn_base_reload).visibility = View.VISIBLE
                viewEmpty?.setOnClickListener {
                    //阻断点击防止穿透到下一层级
                }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyh)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noNet)
            }
            BaseSubstituteEnum.loading            -> {
                findViewById<ProgressBar>(R.id.progressBar_substitute).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyb)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading)
            }
            BaseSubstituteEnum.loadingFail        -> {
                findViewById<Button>(R.id.btn_base_reload).visibility = View.VISIBLE
                viewEmpty?.setOnClickListener {
                    //阻断点击防止穿透到下一层级
                }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyc)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading_fail)
            }
            BaseSubstituteEnum.searchEmpty        -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyf)
                // Unlike the other states, this text is a hard-coded literal rather than a string
                // resource.
                findViewById<TextView>(R.id.text_base_substitute)?.text = "搜索为空>_<你的想法太高深莫测!"
            }
            BaseSubstituteEnum.topicEmpty         -> {
                // topicEmpty and medalEmpty reuse the same submit button and only change its
                // label; the callback tells them apart by symbol.
                findViewById<Button>(R.id.btn_base_submit)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_submit)
                viewEmpty?.setOnClickListener {
                    //阻断点击防止穿透到下一层级
                }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyg)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_topic_empty)
            }
            BaseSubstituteEnum.medalEmpty         -> {
                findViewById<Button>(R.id.btn_base_submit)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_convert)
                viewEmpty?.setOnClickListener {
                    //阻断点击防止穿透到下一层级
                }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyj)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_medal_empty)
            }
            BaseSubstituteEnum.personTopicEmpty   -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyi)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personTopic_empty)
            }
            BaseSubstituteEnum.dataEmpty          -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptye)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_data_empty)
            }
            BaseSubstituteEnum.personCollectEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyd)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personCollect_empty)
            }
            BaseSubstituteEnum.everyPractiseEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).setActualImageResource(R.drawable.duiabang_emptyk)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_everyPractiseEmpty)
            }
            // The placeholder's buttons and spinner are hidden, but its image and text are left as
            // the previous state set them. The LoadingView is created once, added as the last
            // child so it draws above the content and placeholder, and started. Later calls only
            // reapply match-parent params and show it again.
            BaseSubstituteEnum.loadingwithpage ->
            {
                findViewById<Button>(R.id.btn_base_submit)?.visibility = View.GONE
                findViewById<ProgressBar>(R.id.progressBar_substitute).visibility =  View.GONE
                findViewById<Button>(R.id.btn_base_reload).visibility = View.GONE
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (null==loadingview)
                {
                    loadingview=LoadingView(context)
                    addView(loadingview,layoutParams)
                    layoutParams!!.gravity = Gravity.CENTER
                    loadingview?.startLoading()
                }else{
                    loadingview?.layoutParams=layoutParams
                    loadingview?.visibility=View.VISIBLE
                }
            }
        }
        // noNet shifts the image right by 15dp, converted to pixels by ScreenUtil.dip2px. Every
        // other state resets the margins to zero so a previous noNet margin doesn't linger. The
        // cast requires the image's parent in the placeholder layout to be a LinearLayout.
        when (symbol) {
            BaseSubstituteEnum.noNet -> {
                val layout = findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).layoutParams as LinearLayout.LayoutParams
                layout.setMargins(ScreenUtil.dip2px(context,15f), 0, 0, 0)
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams = layout

            }
            else -> {
                val layout = findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute).layoutParams as LinearLayout.LayoutParams
                layout.setMargins(0, 0, 0, 0)
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams = layout
            }
        }
        // Made visible last, after its contents are set. This also undoes the GONE that
        // dismissEmptyUi applies.
        viewEmpty?.visibility = View.VISIBLE
        // Submit and reload report the same symbol as the container click, so one callback handles
        // all three.
        findViewById<Button>(R.id.btn_base_submit)?.setOnClickListener {
            function?.invoke(symbol)
        }
        findViewById<Button>(R.id.btn_base_reload)?.setOnClickListener {
            function?.invoke(symbol)
        }
    }


    /**
     * Nothing is removed, so the views and their listeners survive for the next showEmptyUi. When
     * viewEmpty is null, the safe call does nothing.
     */
    fun dismissEmptyUi() {
        if (viewEmpty == null || viewEmpty!!.visibility != View.GONE) {
            viewEmpty?.visibility =View.GONE
        }
        loadingview?.visibility=View.GONE
    }


}
