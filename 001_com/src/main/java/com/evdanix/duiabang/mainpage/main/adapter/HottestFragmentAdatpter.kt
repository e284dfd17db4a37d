/*
 * Binds the three row kinds of the hottest tab into a RecyclerView through
 * BaseMultiItemQuickAdapter: an advertisement carousel, a live-class card and a daily-practice
 * card. The init block maps each negative view-type code to a layout. convert branches on the
 * holder's view type, casts the item to HottestItemEntity and then casts its content to the bean
 * for that row. Click handlers lead to the live SDK, the live list, login dialogs and analytics,
 * and several set the shared HottestFragment.isToTiku flag. Daily-practice countdowns live in the
 * single timeDispose field, so starting one disposes the previous one, and destroy stops the last
 * one.
 */
package com.evdanix.duiabang.mainpage.main.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiabang.mainpage.main.DuiaScaleTransformer
import com.evdanix.duiabang.mainpage.ui.maintabfragments.HottestFragment
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.bean.EverydayPriceTikuInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.interval
import com.evdanix.everydayprise.EverydayPriseListActivity
import com.evdanix.livebundle.Args
import com.evdanix.livebundle.Entrance
import com.evdanix.openlive.bean.OpenLive
import com.facebook.drawee.view.SimpleDraweeView
import com.tmall.ultraviewpager.UltraViewPager
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import unnamed.HottestItemEntity
import unnamed.ImageUrlUtils
import unnamed.LiveIdFilter
import unnamed.LivingListInfo
import unnamed.LoginDialogHelper as LoginDialog
import unnamed.SubscribeChecker
import unnamed.ViewClickListener
import unnamed.jumpLivingSDK
import unnamed.jumpZhiBoListActivity
import unnamed.mainFragmentAdvToDetail
import unnamed.startXiaoNengActivity

/**
 * The Activity is kept for starting screens, reading strings and showing dialogs. datas goes
 * straight to the base adapter, which owns the list.
 */
class HottestFragmentAdatpter(context: Activity, datas: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {
    /**
     * Holds 1,800,000. It is compared with differences of millisecond timestamps, so it bounds the
     * thirty-minute window before answers are published.
     */
    val thrirtyminitesSeconds = 30 * 60 * 1000



    /**
     * Each entity's itemType must equal one of these codes, or the base adapter has no layout to
     * inflate for it.
     */
    init {
        addItemType(advertiseType, R.layout.main_adv_layout)
        addItemType(livingType, R.layout.main_living_layout)
        addItemType(everydayPriseType, R.layout.main_everydayprise_layout)
    }

    companion object {

        /**
         * convert compares these three codes, -1, -2 and -3, against helper.itemViewType.
         */
        private val advertiseType = -1
        private val livingType = -2
        private val everydayPriseType = -3


        /**
         * These getters expose the private codes read-only; a row is bound only if its itemType
         * matches one of them.
         */
        val HOTTEST_ADVERTISET: Int
            get() = advertiseType


        val HOTTEST_LIVING: Int
            get() = livingType


        val HOTTEST_EVERYDAYPRISE: Int
            get() = everydayPriseType
    }

    /**
     * activity and the public context getter return the same object, and the class uses both names
     * for it.
     */
    private val activity: Activity = context
    val context: Activity
        get() = activity






    /**
     * 点击立即约按钮的处理*/
    fun clickZhiBoBt(videoinfo: OpenLive, itemview: View) {
        // Asks SubscribeChecker to handle the subscription for this live and rewrites the state
        // label from the result code: 2 sets the unsubscribed label and 3 the subscribed one. Any
        // other code leaves the label unchanged, and so does onFail.
        SubscribeChecker.subscribeLiving(videoinfo, object : SubscribeChecker.SubscribeCallback {
            override fun onResult(i: Int) {
                when (i) {
                    2 -> {
                        itemview.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = "约Ta"
                    }
                    3 -> {
                        itemview.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = "已预约"
                    }
                }
            }

            // Failure is ignored, so the count written by the state-1 label click in convert stays
            // on screen.
            override fun onFail() {

            }
        })

    }

    /**
     * 点击直播布局的处理;
     * */
    fun clickzhibolayout(video: OpenLive) {
        // A states value of 0 logs an analytics event whose key is the group id followed by
        // "zhibo" and a tab, then enters the live SDK with the filtered live id. Every other value
        // opens the live list instead.
        if (video.states == 0) {
            MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "zhibo\t")
            val liveId = LiveIdFilter.filterLiveId(video)
            activity.apply {
                jumpLivingSDK(this@apply, video.startTime, video.endTime, liveId, video.id, video.title, video.operatorCompany)
            }
        } else {
            jumpZhiBoListActivity(activity)
        }
    }

    /**
     * 将数据打包成bundle;*/
    fun conver2Bundle(livinginfo: OpenLive): Bundle {
        // Packs the live and the current user into the Bundle passed to Entrance.jumpToliving.
        // When no user info exists, the picture and name become empty strings rather than null.
        val bundle = Bundle()
        bundle.putString("startTime", livinginfo.startTime)
        bundle.putString("endTime", livinginfo.endTime)
        bundle.putString("liveId", livinginfo.liveId)
        bundle.putString("title", livinginfo.title)
        bundle.putInt("id", livinginfo.id)
        // The livetype key carries operatorCompany. Key names, spelling included, are what the
        // receiver looks up, so they must change on both sides together.
        bundle.putInt("livetype", livinginfo.operatorCompany)
        bundle.putString("userImage", LoginUserInfoHelper.getInstance().userInfo?.picUrl ?: "")
        bundle.putString("username", LoginUserInfoHelper.getInstance().userInfo?.username ?: "")
        bundle.putString("skuNmae", SkuHelper.SKU_NAME)
        bundle.putInt("userId", UserHelper.USERID)
        bundle.putInt("skuId", SkuHelper.SKU_ID_CURRENT)
        bundle.putString(Args.ENV, ApiEnvHelper.API_ENV)
        bundle.putString("teacherId", livinginfo.authorityUserId)
        // VIP status is checked against the current sku id widened to Long.
        bundle.putBoolean("isSkuvip", LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT.toLong()))
        return bundle
    }


    /**
     * Runs on every bind, including the rebind of a recycled holder. For that reason each branch
     * sets visibility, text, selection and click listeners explicitly instead of relying on layout
     * defaults.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Dispatch uses the holder's view type. That view type matches the item because the base
        // adapter inflated this holder from the layout registered under the same code.
        val itemViewType = helper.itemViewType
        if (itemViewType == advertiseType) {
            item?.let {
                val ultraViewPager = helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)
                ultraViewPager?.apply {

                    setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
                }
                // Advertisement rows must carry a HottestItemEntity whose content is a list of
                // HottestAdvertiseInfo; any other shape throws ClassCastException here.
                val hottestItem = item as HottestItemEntity
                val datas = hottestItem.content as MutableList<HottestAdvertiseInfo>


                //当只有一条图片的时候执行的方法;
                if (datas.size == 1) {
                    // With exactly one ad, a static image replaces the carousel, and its click
                    // opens the detail for datas[0]. With zero ads or several, the image is hidden
                    // and the carousel is shown.
                    helper.itemView?.findViewById<SimpleDraweeView>(R.id.sdv_main_adv_one)?.visibility = View.VISIBLE
                    helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.visibility = View.GONE
                    helper.itemView?.findViewById<SimpleDraweeView>(R.id.sdv_main_adv_one)?.apply {
                        FrescoApi.setImageURI(this, FrescoApi.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(datas[0].adImgUrl)))
                    }
                    ViewClickUtils.clicks(helper.itemView?.findViewById<SimpleDraweeView>(R.id.sdv_main_adv_one), object : ViewClickListener {
                        override fun click(view: View) {
                            mainFragmentAdvToDetail(context, datas[0])
                        }
                    })
                } else {
                    //执行原来的;
                    helper.itemView?.findViewById<SimpleDraweeView>(R.id.sdv_main_adv_one)?.visibility = View.GONE
                    helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.visibility = View.VISIBLE
                    Log.e("dizhi", helper.itemView.findViewById<UltraViewPager>(R.id.main_advertise_viewpager).toString())
                }


                /**
                 * 通过适配器设置显示*/
                val ultraViewAdapter = HottesAdvPageAdapter(activity, datas)
                // The pager is configured on both paths, even while it is hidden. Pages come from
                // HottesAdvPageAdapter over the same list, each page shows at 0.9 of the width
                // with an item ratio of 1.0, and auto-scroll gets 3000 ms. DuiaScaleTransformer
                // animates page changes, and paging loops infinitely.
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.adapter = ultraViewAdapter
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setMultiScreen(0.9f)
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setItemRatio(1.0)
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setAutoMeasureHeight(false)
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setAutoScroll(3000)
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setPageTransformer(false, DuiaScaleTransformer())
                helper.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setInfiniteLoop(true)
            }
        } else if (itemViewType == livingType) {
            //直播数据;
            item?.let {
                // Live rows nest two casts: the HottestItemEntity content must be a
                // LivingListInfo, and that object's content must be an OpenLive. statetype then
                // picks one of four layouts, and any other value leaves the views as the last bind
                // set them.
                val hottestItem = item as HottestItemEntity
                val livingbean = hottestItem.content as LivingListInfo<*>
                val video = livingbean.content as OpenLive
                val livingState = livingbean.statetype
                //                直播有四种状态,1. 未开始预约(已预约或约Ta); 2. 正在直播; 3. 没有直播,看回放; 4. 没有直播
                when (livingState) {
                //没有直播;
                    3 -> {
                        // States 3 and 4 share one layout: the no-data text replaces the count,
                        // divider, time and name. Both the whole row and the state label open the
                        // live list, and only the label and message texts differ between the two
                        // states.
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(R.id.tv_yuyuenumber).visibility = View.GONE
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_living_diveder).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(R.id.tv_living_name).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = "看回放"
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.text = "暂无直播哦"
                        //跳转到直播列表页面;
                        //这两个到直播列表;
                        //跳转到直播列表页面;
                        ViewClickUtils.clicks(helper.itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                //有可能是没有直播,也有可能是有正在直播的
                                jumpZhiBoListActivity(context)
                            }
                        })
                        // The label gets its own handler that also opens the live list; in state 1
                        // this same label subscribes instead.
                        ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state), object : ViewClickListener {
                            override fun click(view: View) {
                                //                            有可能是没有直播,也有可能是有正在直播的
                                jumpZhiBoListActivity(context)
                            }
                        })
                    }
                //有正在进行的直播;
                    2 -> {
                        // States 1 and 2 show the full card. The title is set only when it is
                        // non-null, and the time range only when both start and end are non-empty.
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.visibility = View.GONE
                        helper.itemView.findViewById<TextView>(R.id.tv_yuyuenumber).visibility = View.VISIBLE
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_living_diveder).visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time).visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(R.id.tv_living_name).visibility = View.VISIBLE
                        helper.itemView?.findViewById<TextView>(R.id.tv_living_name)?.apply {
                            if (video.title != null) {
                                text = video.title
                            }
                        }

                        helper.itemView?.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time)?.apply {
                            if (!video.startTime.isNullOrEmpty() && !video.endTime.isNullOrEmpty()) {
                                // For example, a startTime of 19:00 and an endTime of 20:00
                                // produce "19:00 - 20:00".
                                text = video.startTime + " - " + video.endTime
                            }
                        }

                        helper.itemView?.findViewById<TextView>(R.id.tv_yuyuenumber)?.apply {
                            text = video.subscribeNum.toString() + "人已预约"
                        }
                        // State 2 shows the in-progress string on the label, while the subscriber
                        // count stays visible.
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = activity.getString(R.string.zhiboing)
                        // In state 2 the row and the label run the same steps. Each logs the
                        // analytics event, opens the live room with conver2Bundle(video), then
                        // pauses DuiaVoicePlayer if it is playing so the two audio sources do not
                        // overlap. The row passes mContext from the base adapter, and the label
                        // passes context.
                        ViewClickUtils.clicks(helper.itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                //进入直播间
                                LiveIdFilter.filterLiveId(video)
                                MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "zhibo")
                                Entrance.jumpToliving(mContext, conver2Bundle(video))
                                // mediaplayer is nullable, hence the null check before isPlaying.
                                val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
                                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                                    //                                    判断是否在播放音乐,有则先停止播放;
                                    mediaPlayer.pause()
                                }
                            }

                        })

                        ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state), object : ViewClickListener {
                            override fun click(view: View) {
                                //进入直播间
                                LiveIdFilter.filterLiveId(video)
                                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "zhibo")
                                Entrance.jumpToliving(context, conver2Bundle(video))
                                val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
                                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                                    //                                    判断是否在播放音乐,有则先停止播放;
                                    mediaPlayer.pause()
                                }
                            }
                        })
                    }

                    1 -> {
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.visibility = View.GONE
                        helper.itemView.findViewById<TextView>(R.id.tv_yuyuenumber).visibility = View.VISIBLE
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_living_diveder).visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time).visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(R.id.tv_living_name).visibility = View.VISIBLE
                        helper.itemView?.findViewById<TextView>(R.id.tv_living_name)?.apply {
                            if (video.title != null) {
                                text = video.title
                            }
                        }

                        helper.itemView?.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time)?.apply {
                            if (!video.startTime.isNullOrEmpty() && !video.endTime.isNullOrEmpty()) {
                                text = video.startTime + " - " + video.endTime
                            }
                        }

                        helper.itemView?.findViewById<TextView>(R.id.tv_yuyuenumber)?.apply {
                            text = video.subscribeNum.toString() + "人已预约"
                        }
                        // isSubscribe chooses between the subscribed and unsubscribed label
                        // strings. clickZhiBoBt later overwrites the same view from the request
                        // result.
                        if (video.isSubscribe) {
                            helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = activity.getString(R.string.zhibo_already_yuyue)
                        } else {
                            helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = activity.getString(R.string.zhibo_not_yuyue)
                        }

                        // The label click writes trueSubscribeNum + 1 into subscribeNum and
                        // displays it before clickZhiBoBt sends the request. With a
                        // trueSubscribeNum of 41, the count shows 42 at once.
                        ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state), object : ViewClickListener {
                            override fun click(view: View) {
                                video.subscribeNum = video.trueSubscribeNum + 1
                                helper.itemView.findViewById<TextView>(R.id.tv_yuyuenumber)?.apply {
                                    text = video.subscribeNum.toString() + "人预约"
                                }
                                //这里的点击事件就固定为立即约,但是有可能点击的是约Ta,或是预约,用这一个方法判断就好了
                                clickZhiBoBt(video, helper.itemView)
                            }
                        })


                        // In state 1 only the label subscribes; a click elsewhere on the row opens
                        // the live list.
                        ViewClickUtils.clicks(helper.itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                //有可能是没有直播,也有可能是有正在直播的
                                jumpZhiBoListActivity(context)
                            }
                        })
                    }
                    4 -> {
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
                        helper.itemView.findViewById<TextView>(R.id.tv_yuyuenumber).visibility = View.GONE
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_living_diveder).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_time).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(R.id.tv_living_name).visibility = View.GONE
                        // State 4 differs from state 3 only in the label text and the no-data
                        // message.
                        helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state).text = "近期直播"
                        helper.itemView?.findViewById<TextView>(R.id.tv_nodata)?.text = "直播老师备课中～先去复习吧"
                        //跳转到直播列表页面;
                        //这两个到直播列表;
                        //跳转到直播列表页面;
                        ViewClickUtils.clicks(helper.itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                //有可能是没有直播,也有可能是有正在直播的
                                jumpZhiBoListActivity(context)
                            }
                        })
                        ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(com.evdanix.bang.R.id.tv_living_state), object : ViewClickListener {
                            override fun click(view: View) {
                                //                            有可能是没有直播,也有可能是有正在直播的
                                jumpZhiBoListActivity(context)
                            }
                        })
                    }
                }

                //                直播信息
                helper.itemView?.findViewById<SimpleDraweeView>(R.id.sdv_living_log)?.apply {
                    // The cover is loaded only for a non-null livePicUrl. The URL first passes
                    // through checkTuUrlIsCompleteAlsoCompletion and is then turned into a Uri for
                    // Fresco.
                    if (video.livePicUrl != null) {
                        FrescoApi.setImageURI(this, FrescoApi.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(video.livePicUrl)))
                    }
                }
            }
        } else if (itemViewType == everydayPriseType) {
            //每日一练;
            item?.let {
                // Daily-practice rows carry a HottestEverydayPriceInfo. The state label is driven
                // by data, then data.g, then reportTime or beginTime, checked in that order.
                val hottestItem = item as HottestItemEntity
                val everydayPrice = hottestItem.content as HottestEverydayPriceInfo
                val title = everydayPrice.title
                //标题样式
                if (title != null) {
                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_tip)?.apply {
                        text = title
                    }
                }
                //每日一练时间
                val everypriseDate = everydayPrice.beginDate
                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_time)?.apply {
                    // beginDate is formatted by ImageUrlUtils.getTimeYYmmDDBySeconds behind a
                    // fixed prefix.
                    text = "每日一练  " + ImageUrlUtils.getTimeYYmmDDBySeconds(everypriseDate)
                }

                //                获取积分
                val mon = everydayPrice.mon
                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_reward)?.apply {
                    // mon is inserted unchanged into the reward sentence.
                    text = "前20名可获得" + mon + "积分"
                }
                // A null data is handled as the signed-out case. The label is selected and shows
                // the not-started string, and a click shows the login dialog, whose callback calls
                // startXiaoNengActivity with true.
                if (everydayPrice.data == null) {
                    //当没有登录的情况下,直接显示去答题,编辑颜色,点击事件,这种直接登录,进入题库
                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_nostart)
                    ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                        override fun click(view: View) {
                            LoginDialog().apply {
                                showLoginDialog(context, "tiku_index", "r_tiku", {
                                    startXiaoNengActivity(context, true)
                                })
                            }
                        }
                    })

                }


                //当登录了之后,可能是有数据,也可能没有数据,如果返回为这次,证明这个人没有做过
                if (everydayPrice.data != null) {
                    // data must be an EverydayPriceTikuInfo. g is compared as a string: "100" is
                    // finished and depends on the report time, "0" shows not started, any other
                    // non-null value shows started but unfinished, and a null g falls back to
                    // comparing beginTime with now.
                    val everydayTikuDo = everydayPrice.data as EverydayPriceTikuInfo
                    if (everydayTikuDo.g != null) {
                        if (everydayTikuDo.g == "100") {
                            //将状态已完成切换成排行;
                            if ((everydayPrice.reportTime - System.currentTimeMillis()) <= 0) {
                                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_finished)
                                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                                ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                    override fun click(view: View) {
                                        MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "mrylztan")
                                        HottestFragment.isToTiku = true
                                    }

                                })

                            } else {
                                // Let r = reportTime - now in milliseconds. Inside 1..1,800,000
                                // the label shows r / 60000 + 1 minutes, so an r of 125,000 shows
                                // 3 and an r of 1,000 shows 1. Beyond that window a fixed waiting
                                // text appears.
                                if ((everydayPrice.reportTime - System.currentTimeMillis()) in 1..thrirtyminitesSeconds) {
                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = ((everydayPrice.reportTime - System.currentTimeMillis()) / 60000 + 1).toString() + "分钟后公布答案"
                                } else {
                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = "暂未公布答案"

                                }
                                // While waiting, the label is deselected and its listener is
                                // cleared, so clicks do nothing.
                                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                                helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)


                                // Only one countdown is kept. The stored one, which may belong to
                                // another row, is disposed before the new one replaces it in
                                // timeDispose.
                                timeDispose?.dispose()
                                // countdown is declared before the assignment so that the block
                                // can dispose its own subscription.
                                var countdown: Disposable? = null
                                // Each tick, with 10 * 1000 passed to interval, repeats the
                                // initial three-way check. Past the report time it switches to the
                                // finished state and stops. Within thirty minutes it updates the
                                // minute count, and otherwise it shows the waiting text.
                                countdown = interval(10 * 1000) {
                                    if ((everydayPrice.reportTime - System.currentTimeMillis()) <= 0) {
                                        helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_finished)
                                        helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                                        ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                            override fun click(view: View) {
                                                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "mrylztan")
                                                HottestFragment.isToTiku = true
                                            }

                                        })

                                        //如果发现时间结束了,就要停止倒计时;
                                        countdown?.dispose()
                                        // return@interval ends only the current tick; the dispose
                                        // call above is what stops later ticks.
                                        return@interval
                                    }
                                    if ((everydayPrice.reportTime - System.currentTimeMillis()) in 1..thrirtyminitesSeconds) {
                                        helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = ((everydayPrice.reportTime - System.currentTimeMillis()) / 60000 + 1).toString() + "分钟后公布答案"
                                    } else {
                                        helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = "暂未公布答案"
                                    }
                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)
                                }
                                timeDispose = countdown
                            }
                        } else if (everydayTikuDo.g == "0") {
                            // A g of "0" shows the not-started label. Its click logs the event,
                            // logs the raw fields b, h, g and c when h is non-null, and sets the
                            // flag.
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_nostart)
                            ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                override fun click(view: View) {
                                    MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "mrylztan")
                                    if (everydayTikuDo.h != null) {
                                        Log.e("hottest", "b=" + everydayTikuDo.b + "  h=" + everydayTikuDo.h + "   g=" + everydayTikuDo.g + " c=" + everydayTikuDo.c)
                                    }
                                    HottestFragment.isToTiku = true
                                }

                            })
                        } else {
                            //将状态已完成切换成排行;
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                            // Any other non-null g shows the started-but-unfinished label. Its
                            // click only sets the flag and logs no analytics event.
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_startednotfinishi)
                            ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                override fun click(view: View) {
                                    HottestFragment.isToTiku = true
                                }
                            })
                        }

                    } else {
                        //没做过
                        if (everydayPrice.beginTime <= System.currentTimeMillis()) {
                            //这里固定显示去答题;
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                            // When g is null and beginTime is at or before now, the label shows
                            // the not-started string and can be clicked.
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_nostart)
                            ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                override fun click(view: View) {
                                    //这里正常的是打开题库;进入每日一练
                                    HottestFragment.isToTiku = true
                                }

                            })
                        } else {

                            // Before beginTime the label shows the start time from
                            // getHandMByMilliseconds plus a fixed suffix and ignores clicks. The
                            // countdown, passed 1000, makes it clickable on the first tick where
                            // now is strictly past beginTime, then disposes itself.
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = ImageUrlUtils.getHandMByMilliseconds(everydayPrice.beginTime) + "开始"
                            helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)
                            // The single-slot rule from the report countdown applies here too:
                            // dispose the old countdown first, then store the new one.
                            timeDispose?.dispose()
                            var countdown: Disposable? = null
                            countdown = interval(1000) {
                                if (System.currentTimeMillis() > everydayPrice.beginTime) {
                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true

                                    helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state).text = activity.getString(R.string.main_everydayprise_nostart)
                                    ViewClickUtils.clicks(helper.itemView.findViewById<TextView>(R.id.tv_everyprise_state), object : ViewClickListener {
                                        override fun click(view: View) {
                                            //这里正常的是打开题库;进入每日一练
                                            HottestFragment.isToTiku = true
                                        }

                                    })

                                    countdown?.dispose()
                                    return@interval
                                }
                            }
                            timeDispose = countdown
                        }
                    }
                }


            }

            //设置点击进入到排行榜;
            ViewClickUtils.clicks(helper.itemView.findViewById<LinearLayout>(R.id.ll_transenter), object : ViewClickListener {
                // This listener is attached on every daily-practice bind, even when item is null,
                // and login is checked at click time. Signed-in users open
                // EverydayPriseListActivity and set the flag; others get the same login dialog as
                // the signed-out label.
                override fun click(view: View) {
                    if (LoginUserInfoHelper.getInstance().isLogin) {
                        //打开排行榜;
                        context.startActivity<EverydayPriseListActivity>()
                        HottestFragment.isToTiku = true
                    } else {
                        //打开登录页面;
                        LoginDialog().apply {
                            showLoginDialog(context, "tiku_index", "r_tiku", {
                                startXiaoNengActivity(context, true)
                            })
                        }
                    }
                }

            })

        }
    }

    /**
     * This is the one countdown slot shared by all daily-practice rows. The getter and setter let
     * the host read or replace it outside convert.
     */
    private var timeDispose: Disposable? = null
    fun getTimedispose(): Disposable? {
        return timeDispose
    }

    fun setTimedispose(disposable: Disposable?) {
        timeDispose = disposable
    }

    /**
     * Disposes whichever countdown is stored so its block stops updating the label. The field
     * keeps the disposed reference until the next countdown replaces it.
     */
    fun destroy() {
        timeDispose?.dispose()
    }


}
