/*
 * Binds a list of daily-question entries into RecyclerView rows. Each row's state text, visibility
 * and click target come from its data, its begin and report times, and whether it sits at position
 * 0. onCreateViewHolder inflates the row layout and onBindViewHolder makes every state decision. A
 * click then calls itemclick with the bound position, opens a topic screen, shows a toast, or
 * broadcasts a login-dialog request. Only a position-0 binding starts a countdown timer, and its
 * Disposable is kept in the shared timedispose field. That field is disposed on each position-0
 * rebind and on detach, so it holds at most one live timer started by binding.
 */
package com.evdanix.everydayprise.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.everydayprise.R
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.everyday_prise_everydayprise_item.view.*
import java.util.concurrent.TimeUnit
import unnamed.ImageUrlUtils
import unnamed.LoginDialogHelper
import unnamed.TimeFormatter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import unnamed.ViewClickListener

/**
 * The adapter reads datas by index on every bind and inside timer ticks and click handlers. The
 * position captured at bind time is what itemclick receives, so replacing datas without a notify
 * call leaves those handlers indexing the new list with old positions.
 */
class EverydayPriseAdapter(val context: Activity, var datas: List<HottestEverydayPriceInfo>, val itemclick: (position: Int) -> Unit) : RecyclerView.Adapter<EverydayPriseAdapter.EverydaypriseviewHold>() {

    /**
     * This is the single slot for the countdown started by a position-0 binding. Any earlier timer
     * is disposed at the start of each position-0 bind, and again on detach.
     */
    var timedispose: Disposable? = null
    /**
     * The value is 1,800,000, and it is compared against differences of System.currentTimeMillis
     * values, so it spans thirty minutes.
     */
    val thrirtyminitesSeconds = 30 * 60 * 1000

    /**
     * Observable.interval emits first after time milliseconds and then every time milliseconds,
     * and update runs on the main thread. Errors are only logged, and the returned Disposable is
     * the caller's to keep and dispose.
     */
    fun interval(time: Long, update: () -> Unit): Disposable = Observable.interval(time, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ update() }, { Log.e("timer", it.message) })

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * A row's state depends on four things. If data is null, the row shows a time-based state and
     * any click requests login. If data.g is null or any value other than "100", the row shows the
     * arrived or not-done state. If data.g is "100", it shows the result or a countdown to
     * reportTime. Position 0 gets the richer variants and the only timers.
     */
    override fun onBindViewHolder(holder: EverydaypriseviewHold, position: Int) {
        val everydayPriseInfo = datas[position]
        holder.apply {
            // The ten drawables cycle by position, so position 13 gets everyday_1's sibling
            // everyday_3 and position 20 gets everyday_0 again. Position 0's image is overwritten
            // further down with everyday_prise_everydayfirst.
            when (position % 10) {
                0 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_0)) }
                1 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_1)) }
                2 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_2)) }
                3 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_3)) }
                4 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_4)) }
                5 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_5)) }
                6 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_6)) }
                7 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_7)) }
                8 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_8)) }
                9 -> itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everyday_9)) }
                else -> {

                }
            }
            //设置标题
            if (everydayPriseInfo.title != null) {
                val beginDate = everydayPriseInfo.beginDate
                // When title is null this text is left untouched, so a recycled holder keeps
                // whatever title it showed before.
                itemView.everydayprise_item_title.text = TimeFormatter.timeToMonthAndDay(everydayPriseInfo.beginDate) + " " + everydayPriseInfo.title
            }
            // The else branch restores the visibilities and colour that a previous position-0
            // binding may have changed. Holders are reused across positions, so without it a
            // recycled row would keep the first-row layout.
            if (position == 0) {
                // The old timer must be cancelled here, before either branch below may store a new
                // one in timedispose. Otherwise the earlier subscription would keep ticking
                // against this holder.
                timedispose?.dispose()
                itemView.tv_if_go?.setTextColor(context.resources.getColor(R.color.bang_color11))
                itemView.ll_everydayprise_bg?.visibility = View.GONE
                itemView.ll_everydayprise_bg_first?.visibility = View.VISIBLE
                itemView.sdv_everydayprise_go_logo?.visibility = View.GONE
                itemView.sdv_state.apply { FrescoApi.setImageURI(this, FrescoApi.getUriByRes(R.drawable.everyday_prise_everydayfirst)) }
            } else {
                itemView.ll_everydayprise_bg?.visibility = View.VISIBLE
                itemView.ll_everydayprise_bg_first?.visibility = View.GONE
                itemView.sdv_everydayprise_go_logo?.visibility = View.VISIBLE
                itemView.tv_if_go?.visibility = View.VISIBLE
                itemView.tv_todo?.visibility = View.VISIBLE
                itemView.tv_if_go?.setTextColor(context.resources.getColor(R.color.bang_color5))
            }

            if (datas[position].data != null) {
                //判断是哪种状态
                if (datas[position].data?.g == null) {
                    //未完成
                    if (position == 0) {
                        // The question has not started yet. The row shows the formatted beginTime
                        // with a start label and hides the go indicators until the timer below
                        // sees the start pass.
                        if (datas[position].beginTime > System.currentTimeMillis()) {
                            itemView.tv_everydayprise_state.text = "${ImageUrlUtils.getHandMByMilliseconds(datas[position].beginTime)}开始"
                            itemView.tv_todo?.visibility = View.GONE
                            itemView.sdv_everydayprise_go_logo_first?.visibility = View.GONE
                            itemView.tv_if_go?.visibility = View.GONE
                            // This ticks every second until beginTime passes and then switches the
                            // row to the arrived state in place, without a rebind.
                            timedispose = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // The tick stops itself in three cases: the activity is
                                        // finishing, the holder has been rebound to another
                                        // position, or the list has shrunk so that position is out
                                        // of range.
                                        if (context.isFinishing || adapterPosition != position || position >= datas.size) {
                                            timedispose?.dispose()
                                            return@subscribe
                                        }
                                        // Once the start time passes, this block sets the arrived
                                        // text and the go indicators and wires both the row click
                                        // and tv_talk. It disposes the timer so the switch happens
                                        // only once.
                                        if (System.currentTimeMillis() > datas[position].beginTime) {
                                            itemView.sdv_everydayprise_go_logo_first?.visibility = View.VISIBLE
                                            itemView.tv_if_go?.visibility = View.VISIBLE
                                            itemView.tv_todo?.visibility = View.VISIBLE
                                            itemView.tv_everydayprise_state.text = "题目驾到"
                                            itemView.tv_todo?.text = context.getString(R.string.everyday_prise_today)
                                            timedispose?.dispose()
                                            //设置点击事件
                                            ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                                override fun click(view: View) {
                                                    itemclick(position)
                                                }
                                            })
                                            itemView.tv_talk?.visibility = View.VISIBLE
                                            ViewClickUtils.clicks(itemView.tv_talk, object : ViewClickListener {
                                                override fun click(view: View) {
                                                    // A topicId of zero or less shows a wait toast
                                                    // instead of opening TopicDetailActivity.
                                                    if (datas[position].topicId<=0){
                                                        DuiaToastUtil.show(context,"正在召集小伙伴，请稍后！")
                                                    }else{
                                                        TopicDetailActivity.open(context, datas[position].topicId, "求助、提问")
                                                    }
                                                }
                                            })
                                        }
                                    },{
                                       Log.e("timer", android.util.Log.getStackTraceString(it))
                                    })
                            // Until the start time passes, the row is bound to a handler that does
                            // nothing, so tapping a not-yet-started question has no effect.
                            ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                override fun click(view: View) {
                                }
                            })
                        } else {
                            // The start time has already passed at bind time, so the row goes
                            // straight to the same arrived state the timer would have produced,
                            // with no timer needed.
                            itemView.tv_everydayprise_state.text = "题目驾到"
                            itemView.tv_todo?.visibility = View.VISIBLE
                            itemView.sdv_everydayprise_go_logo_first?.visibility = View.VISIBLE
                            itemView.tv_if_go?.visibility = View.VISIBLE
                            itemView.tv_todo?.text = context.getString(R.string.everyday_prise_today)
                            //设置点击事件
                            ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                override fun click(view: View) {
                                    itemclick(position)
                                }
                            })
                            itemView.tv_talk?.visibility = View.VISIBLE
                            itemView.tv_talk.let { tvTalk ->
                                ViewClickUtils.clicks(tvTalk, object : ViewClickListener {
                                    override fun click(view: View) {
                                        if (datas[position].topicId<=0){
                                            DuiaToastUtil.show(context,"正在召集小伙伴，请稍后！")
                                        }else{
                                            TopicDetailActivity.open(context, datas[position].topicId, "求助、提问")
                                        }
                                    }
                                })
                            }
                        }
                    } else {
                        // Rows after the first with a null g show the not-done state and hide
                        // tv_talk. A click still reaches itemclick.
                        itemView.tv_talk?.visibility = View.GONE
                        itemView.tv_everydayprise_state.text = "未完成"
                        itemView.tv_todo?.text = context.getString(R.string.everyday_talkeveryday_notdone)
                        ViewClickUtils.clicks(itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                itemclick(position)
                            }
                        })
                    }
                } else if (datas[position].data?.g == "100") {
                    val tvTalk = itemView.tv_talk
                    if (position == 0) {
                        tvTalk?.visibility = View.VISIBLE
                        ViewClickUtils.clicks(itemView.tv_talk, object : ViewClickListener {
                            override fun click(view: View) {
                                if (datas[position].topicId<=0){
                                    DuiaToastUtil.show(context,"正在召集小伙伴，请稍后！")
                                }else{
                                    TopicDetailActivity.open(context, datas[position].topicId, "求助、提问")
                                }
                            }
                        })
                        // reportTime has passed, so the row shows data.f with a percent label and
                        // the review text, and a click goes to itemclick.
                        if (datas[position].reportTime - System.currentTimeMillis() <= 0) {
                            itemView.tv_everydayprise_state.text = datas[position].data?.f.toString() + "%正确率"
                            itemView.sdv_everydayprise_go_logo_first?.visibility = View.VISIBLE
                            itemView.tv_if_go?.visibility = View.VISIBLE
                            itemView.tv_todo?.visibility = View.VISIBLE
                            itemView.tv_todo?.text = context.getString(R.string.everyday_review)
                            ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                override fun click(view: View) {
                                    itemclick(position)
                                }
                            })
                        } else {
                            // Inside thirty minutes the row shows a minute count that rounds up.
                            // For example, 125,000 ms left gives 125000/60000 = 2, plus 1, so it
                            // reads 3. Exactly 60,000 ms gives 2. A difference above 1,800,000 ms
                            // shows the fixed not-yet-published text instead.
                            itemView.tv_everydayprise_state.text = if (datas[position].reportTime - System.currentTimeMillis() in 1..thrirtyminitesSeconds) "${(datas[position].reportTime - System.currentTimeMillis()) / 60000 + 1}分钟后公布答案" else "暂未公布答案"

                            itemView.sdv_everydayprise_go_logo_first.visibility = View.GONE
                            itemView.tv_if_go?.visibility = View.GONE
                            itemView.tv_todo?.visibility = View.GONE
                            // The countdown is polled every 10 seconds rather than every second,
                            // since the text changes only once a minute. The same stop checks as
                            // the begin-time timer apply.
                            timedispose = interval(10000) {
                                if (context.isFinishing || adapterPosition != position || position >= datas.size) {
                                    timedispose?.dispose()
                                    return@interval
                                }
                                // When reportTime passes during polling, the row shows the
                                // view-answer text, restores the go indicators, rebinds the row
                                // click to itemclick and disposes the timer.
                                if (datas[position].reportTime - System.currentTimeMillis() <= 0) {
                                    itemView.tv_everydayprise_state.text = "查看答案"
                                    //设置点击事件
                                    ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                        override fun click(view: View) {
                                            itemclick(position)
                                        }
                                    })
                                    itemView.sdv_everydayprise_go_logo_first.visibility = View.VISIBLE
                                    itemView.tv_if_go?.visibility = View.VISIBLE
                                    itemView.tv_todo?.visibility = View.VISIBLE
                                    timedispose?.dispose()
                                } else {
                                    itemView.tv_everydayprise_state.text = if (datas[position].reportTime - System.currentTimeMillis() in 1..thrirtyminitesSeconds) "${(datas[position].reportTime - System.currentTimeMillis()) / 60000 + 1}分钟后公布答案" else "暂未公布答案"
                                    // While the answer is still pending, each tick re-registers an
                                    // empty click handler, so the row stays inert until
                                    // reportTime.
                                    ViewClickUtils.clicks(itemView, object : ViewClickListener {
                                        override fun click(view: View) {
                                        }
                                    })
                                }
                            }
                        }
                    } else {
                        // Rows after the first with g equal to "100" show the result and the
                        // review text at once. No report-time check runs for them.
                        tvTalk?.visibility = View.GONE
                        itemView.tv_everydayprise_state.text = datas[position].data?.f.toString() + "%正确率"
                        itemView.tv_todo?.visibility = View.VISIBLE
                        itemView.tv_todo?.text = context.getString(R.string.everyday_review)
                        //设置点击事件
                        ViewClickUtils.clicks(itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                itemclick(position)
                            }
                        })
                    }
                } else {
                    if (position == 0) {
                        itemView.tv_talk?.visibility = View.VISIBLE
                        itemView.tv_everydayprise_state.text = "题目驾到"
                        itemView.tv_todo?.text = context.getString(R.string.everyday_talkeveryday_notdone)
                        //设置点击事件
                        ViewClickUtils.clicks(itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                itemclick(position)
                            }
                        })
                        itemView.tv_talk?.visibility = View.VISIBLE
                        itemView.tv_talk.let { tvTalk ->
                            ViewClickUtils.clicks(tvTalk, object : ViewClickListener {
                                override fun click(view: View) {
                                    if (datas[position].topicId<=0){
                                        DuiaToastUtil.show(context,"正在召集小伙伴，请稍后！")
                                    }else{
                                        TopicDetailActivity.open(context, datas[position].topicId, "求助、提问")
                                    }
                                }
                            })
                        }
                    } else {
                        itemView.tv_talk?.visibility = View.GONE
                        itemView.tv_everydayprise_state.text = "未完成"
                        itemView.tv_todo?.text = context.getString(R.string.everyday_talkeveryday_notdone)
                        ViewClickUtils.clicks(itemView, object : ViewClickListener {
                            override fun click(view: View) {
                                itemclick(position)
                            }
                        })
                    }
                }
                //显示完成人数
                if (datas[position].data != null) {
                    val value = datas[position].data?.k
                    itemView.tv_everydayprise_downnumb.text = value.toString() + " 人已完成"
                }
            } else {
                // With no data, only position 0 compares beginTime against the current time. No
                // timer is started here, so the row stays as bound until it is bound again.
                if (position == 0) {
                    if (datas[position].beginTime > System.currentTimeMillis()) {
                        itemView.tv_everydayprise_state.text = "${ImageUrlUtils.getHandMByMilliseconds(datas[position].beginTime)}开始"
                        itemView.tv_todo?.visibility = View.GONE
                        itemView.tv_talk?.visibility = View.GONE
                        itemView.tv_todo?.visibility = View.GONE
                        itemView.sdv_everydayprise_go_logo_first?.visibility = View.GONE
                        itemView.tv_if_go?.visibility = View.GONE
                    } else {
                        itemView.tv_everydayprise_state.text = "题目驾到"
                        itemView.tv_todo?.text = context.getString(R.string.everyday_prise_today)
                        itemView.tv_todo?.visibility = View.VISIBLE
                        itemView.sdv_everydayprise_go_logo_first?.visibility = View.VISIBLE
                        itemView.tv_if_go?.visibility = View.VISIBLE
                    }
                } else {
                    itemView.tv_talk?.visibility = View.GONE
                    itemView.tv_everydayprise_state.text = "未完成"
                    itemView.tv_todo?.text = context.getString(R.string.everyday_talkeveryday_notdone)
                }
                //点击时弹出登录框
                ViewClickUtils.clicks(itemView, object : ViewClickListener {
                    override fun click(view: View) {
                        LoginDialogHelper().sendBroadShowLoginDialog(context)
                    }
                })
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EverydaypriseviewHold {
        val view = LayoutInflater.from(context).inflate(R.layout.everyday_prise_everydayprise_item, parent, false)
        return EverydaypriseviewHold(view)
    }

    /**
     * Disposing here stops a running countdown once the adapter leaves the RecyclerView, so ticks
     * no longer touch its views.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        timedispose?.dispose()
    }

    /**
     * The holder adds no fields. Row views are reached through kotlinx synthetic properties on
     * itemView.
     */
    class EverydaypriseviewHold(itemview: View) : RecyclerView.ViewHolder(itemview)

}
