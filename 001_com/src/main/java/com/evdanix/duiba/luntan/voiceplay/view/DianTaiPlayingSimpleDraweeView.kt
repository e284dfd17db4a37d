/*
 * Shows a fixed-size play icon that opens VoicePlayActivity when tapped. init sets its first
 * visibility from three things: whether a player exists, whether this is the home-page placement,
 * and a config switch. MediaPlayEvent posts then update it, but only between onAttach and
 * onDetach.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import unnamed.DianTaiPlayConfig
import unnamed.MediaPlayEvent

//播放的图标 SimpleDraweeView
class DianTaiPlayingSimpleDraweeView : SimpleDraweeView {
    /**
     * Placement read from XML, and 0 when the view is built without attributes. Only a value equal
     * to USE_WHERE_HOME_PAGE makes visibility also depend on the home-page config switch.
     */
    var mUseWhere: Int = 0

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defI2nt: Int) : super(context, attrs, defStyle, defI2nt) {
        init(attrs)
    }

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy) {
        init(null)
    }

    /**
     * Opens the player screen only when a network connection exists; otherwise it toasts the
     * net_error string.
     */
    private fun clickVoicePlay() {
        if (NetWorkUtils.hasNetWorkConection(context)) {
            context.startActivity<VoicePlayActivity>()

        } else {
            DuiaToastUtil.show(context, context.getString(R.string.net_error))
        }
    }

    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val atr = context.obtainStyledAttributes(attrs, R.styleable.lt_dian_tai_playing_sdv)
            if (atr != null) {
                mUseWhere = atr.getLayoutDimension(R.styleable.lt_dian_tai_playing_sdv_lt_dian_tai_sdv_use_where, 0)
                atr.recycle()
            }
        }
        // Replaces any layout params given in XML with a fixed size of 91 by 52 dp.
        layoutParams = ViewGroup.LayoutParams(ScreenUtil.dip2px(context, 91f), ScreenUtil.dip2px(context, 52f))
        setActualImageResource(R.drawable.lt_main_diantai)
        val showOnHomePage = DianTaiPlayConfig().lunTanNeadForumHomePageDianTaiPlayFloatingWindow(context)
        // Visible only if a player instance exists and either this is not the home-page placement
        // or the config allows it. For example, mUseWhere 1 with the config false gives GONE.
        if (DuiaVoicePlayer.instance.mediaplayer != null && (mUseWhere != DianTaiPlayingSimpleDraweeView.USE_WHERE_HOME_PAGE
                        || showOnHomePage)) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        setOnClickListener {
            clickVoicePlay()
        }

    }

    override fun onAttach() {
        super.onAttach()
        // Registering here and unregistering before super.onDetach limits event delivery to the
        // time the view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: MediaPlayEvent) {
        // Unlike init, "start" does not check for a player instance. "stop" hides the icon in
        // every placement, and any other state leaves visibility unchanged.
        when (event.state) {
            "start" -> {
                val showOnHomePage = DianTaiPlayConfig().lunTanNeadForumHomePageDianTaiPlayFloatingWindow(context)
                if (mUseWhere != DianTaiPlayingSimpleDraweeView.USE_WHERE_HOME_PAGE
                        || showOnHomePage) {
                    visibility = View.VISIBLE
                } else {

                    visibility = View.GONE
                }
            }
            "stop" -> {
                visibility = View.GONE
            }
        }
    }

    companion object {

        val USE_WHERE_HOME_PAGE = 0x01
    }

}
