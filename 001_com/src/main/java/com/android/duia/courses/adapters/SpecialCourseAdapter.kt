/*
 * Shows course goods in a RecyclerView list that ends with a footer row, or shows a single
 * empty-hint row when there is no data. getItemCount and getItemViewType agree on the layout:
 * positions below data.size are courses, position data.size is the footer, and an empty list has
 * only position 0 as the empty row. SpecialHolder fills each course row with prices, a start-date
 * status, up to three teachers and an action button, and sends taps to
 * OnSpecialClassItemClickedListener. Claiming a free course changes the GoodsBean's payResult, and
 * later renders read that value to keep the button disabled.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.R
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.evdanix.frame.UserHelper
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import unnamed.ImageUrlUtils

class SpecialCourseAdapter(
    var context: Context,
    var data: ArrayList<GoodsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the values getItemViewType returns. onCreateViewHolder builds a course row for any
     * type it does not match.
     */
    companion object {
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_NORMAL = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Each SpecialHolder gets this listener when it is created. Set it before the first rows are
     * laid out, because later assignments reach only holders created afterwards.
     */
    var listener: OnSpecialClassItemClickedListener? = null


    /**
     * The list always has one extra slot: the footer when there is data, or the empty hint when
     * there is none. For example, 3 goods give 4 items.
     */
    override fun getItemCount(): Int {
        return if (data.size != 0) {
            data.size + 1
        } else {
            1
        }
    }

    /**
     * With 3 goods, positions 0–2 are normal and 3 is the footer; with none, position 0 is empty.
     * The empty check must come first, because position 0 also equals data.size when the list is
     * empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && data.size == 0) {
            VIEW_TYPE_EMPTY
        } else if (position == data.size) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The footer type has no branch here, so its holder receives no data.
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                val goodsBean = data[position]
                // This cast holds because onCreateViewHolder creates a SpecialHolder for the
                // normal type.
                val specialHolder = holder as SpecialHolder
                specialHolder.render(position, goodsBean)
            }
            VIEW_TYPE_EMPTY -> {
                val emptyHolder = holder as PublicClassListAdapter.EmptyHolder
                emptyHolder.render()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                PublicClassListAdapter.EmptyHolder(
                    LayoutInflater.from(context).inflate(R.layout.ssx_course_layout_empty_hint, parent, false)
                )
            }
            VIEW_TYPE_FOOTER -> {
            PublicClassListAdapter.NoMoreHolder(
                LayoutInflater.from(context).inflate(R.layout.ssx_course_item_no_more, parent, false)
            )
        }

            else -> {
                SpecialHolder(
                    LayoutInflater.from(context).inflate(R.layout.ssx_course_item_special_course, parent, false),
                    listener
                )
            }
        }
    }


    /**
     * Binds one GoodsBean to an inflated course row. The listener is fixed when the holder is
     * constructed.
     */
    class SpecialHolder
    constructor(view: View, private var listener: OnSpecialClassItemClickedListener? = null) :
        RecyclerView.ViewHolder(view) {
        private val item: View = view.findViewById(R.id.ssx_course_v_item_special_bg)
        private val title: TextView = view.findViewById(R.id.ssx_course_tv_item_special_title)
        private val status: TextView = view.findViewById(R.id.ssx_course_tv_item_special_status)
        private val paidNum: TextView = view.findViewById(R.id.ssx_course_tv_item_special_subscribe_num)
        private val price: TextView = view.findViewById(R.id.ssx_course_v_item_special_price)
        private val realPrice: TextView = view.findViewById(R.id.ssx_course_v_item_special_price_real)
        private val teacher1: TextView = view.findViewById(R.id.ssx_course_tv_item_special_teacher_name)
        private val teacher2: TextView = view.findViewById(R.id.ssx_course_tv_item_special_teacher_name1)
        private val teacher3: TextView = view.findViewById(R.id.ssx_course_tv_item_special_teacher_name2)
        private val teacherAvatar1: SimpleDraweeView = view.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar)
        private val teacherAvatar2: SimpleDraweeView = view.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar1)
        private val teacherAvatar3: SimpleDraweeView = view.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar2)

        private val action: ImageView = view.findViewById(R.id.ssx_course_iv_item_special_action)

        // The click lambdas set below capture position and data. Each rebind replaces them with
        // the current row's values.
        fun render(position: Int, data: GoodsBean) {
            title.text = data.name
            paidNum.text = data.respStuNum.toString() + "人购买"
            // A whole price drops its decimal part: costPrice 99.0 shows "¥99", while 99.5 shows
            // "¥99.5". costPrice feeds the realPrice view, and realPrice feeds the struck-through
            // price view.
            if (data.costPrice - data.costPrice.toInt() == 0f) {
                realPrice.text = "¥" + data.costPrice.toInt()
            } else {
                realPrice.text = "¥" + data.costPrice
            }
            val priceText: String
            if (data.realPrice - data.realPrice.toInt() == 0f) {
                priceText = "¥" + data.realPrice.toInt()
            } else {
                priceText = "¥" + data.realPrice
            }
            val ssb = SpannableStringBuilder(priceText)
            // 设置字体删除线
            val strikethroughSpan = StrikethroughSpan()
            // The struck-through price shows only when the two prices differ.
            if (data.costPrice == data.realPrice) {
                price.visibility = View.GONE
            } else {
                price.visibility = View.VISIBLE
            }
            // The strikethrough span covers the whole price string.
            ssb.setSpan(strikethroughSpan, 0, priceText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // 设置字体删除线
            price.setText(ssb)
            // If the start is still ahead, the status shows the issue number, month and day, each
            // padded to two digits. For example, enrollNum 5 starting 7 March gives
            // 第05期即将开课，03月07日. Otherwise it shows 课程进行中. The date uses the device's default time
            // zone.
            if (System.currentTimeMillis() < data.classStart) {
                val calendar = Calendar.getInstance()
                val date = Date(data.classStart)
                calendar.time = date
                val enrollNum: Any = if (data.enrollNum >= 10) data.enrollNum else "0" + data.enrollNum
                // Calendar.MONTH is zero-based, hence the +1.
                val month: Any = if (calendar.get(Calendar.MONTH) + 1 >= 10) calendar.get(Calendar.MONTH) + 1 else "0" + (calendar.get(Calendar.MONTH) + 1)
                val day: Any = if (calendar.get(Calendar.DAY_OF_MONTH) >= 10) calendar.get(Calendar.DAY_OF_MONTH) else "0" + calendar.get(
                    Calendar.DAY_OF_MONTH
                )
                status.text = "第" + enrollNum + "期即将开课，" + month + "月" + day + "日"
            } else {
                status.text = "课程进行中"
            }
            // The button checks purchased courses first, then paid ones, then free ones.
            if (data.purchased) {
                action.isEnabled = true
                action.setImageResource(R.drawable.ssx_course_join_study)
            } else if (data.costPrice > 0) {
                action.setImageResource(R.drawable.ssx_course_purchase)
            } else {
                // For a free course, the button stays disabled while payResult is ONGOING. Any
                // other result is cleared, so the row starts fresh.
                action.isEnabled = when(data.payResult?.result) {
                    Result.ONGOING -> false
                    else -> { data.payResult = null; true }
                }
                action.setImageResource(R.drawable.ssx_course_free_selector)
            }
            // 获取老师信息
            val teacherList = data.teacherList
            if (teacherList != null) {
                // At most the first three teachers are shown, and a missing nickname falls back to
                // a placeholder name.
                when (teacherList.size) {
                    0 -> {
                        teacher1.visibility = View.GONE
                        teacher2.visibility = View.GONE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.GONE
                        teacherAvatar2.visibility = View.GONE
                        teacherAvatar3.visibility = View.GONE
                    }
                    1 -> {
                        teacher1.text = teacherList[0].nickName?.let { it } ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.GONE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.GONE
                        teacherAvatar3.visibility = View.GONE
                        teacherAvatar1.setImageURI(ImageUrlUtils.getPicUrl(teacherList[0].smallImg))
                    }
                    2 -> {
                        teacher1.text = teacherList[0].nickName?.let { it } ?: "示例课堂老师"
                        teacher2.text = teacherList[1].nickName?.let { it } ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.VISIBLE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.VISIBLE
                        teacherAvatar3.visibility = View.GONE
                        teacherAvatar1.setImageURI(ImageUrlUtils.getPicUrl(teacherList[0].smallImg))
                        teacherAvatar2.setImageURI(ImageUrlUtils.getPicUrl(teacherList[1].smallImg))
                    }
                    else -> {
                        teacher1.text = teacherList[0].nickName?.let { it } ?: "示例课堂老师"
                        teacher2.text = teacherList[1].nickName?.let { it } ?: "示例课堂老师"
                        teacher3.text = teacherList[2].nickName?.let { it } ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.VISIBLE
                        teacher3.visibility = View.VISIBLE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.VISIBLE
                        teacherAvatar3.visibility = View.VISIBLE
                        teacherAvatar1.setImageURI(ImageUrlUtils.getPicUrl(teacherList[0].smallImg))
                        teacherAvatar2.setImageURI(ImageUrlUtils.getPicUrl(teacherList[1].smallImg))
                        teacherAvatar3.setImageURI(ImageUrlUtils.getPicUrl(teacherList[2].smallImg))
                    }
                }
            }

            // A purchased course opens study. A free gift is claimed directly when charge is 0,
            // the activity type and status match the tested values, and startDate has passed.
            // Anything else opens the detail page.
            action.setOnClickListener {
                if (data.purchased) {
                    listener?.go2ClassStudy(position, data)
                } else {
                    if (data.charge == 0 && data.activityType == 7 && data.startDate < System.currentTimeMillis() && data.activityStatus == 2) {  // 免费送
                        // The button is disabled when the user is logged in, and payResult is
                        // marked ONGOING, so the free branch above keeps it disabled on re-render.
                        action.isEnabled = !UserHelper.isLogin()
                        data.payResult = PayResult.ONGOING
                        listener?.getDirectly(position, data)  // 直接领取
                    } else {
                        listener?.goDetailPage(position, data)
                    }
                }
            }

            // A tap on the whole row always opens the detail page, even for purchased courses.
            item.setOnClickListener {
                listener?.goDetailPage(position, data)
            }
        }


    }

    /**
     * Each callback receives the position captured at bind time together with that row's
     * GoodsBean.
     */
    interface OnSpecialClassItemClickedListener {
        fun goDetailPage(position: Int, data: GoodsBean)

        fun go2ClassStudy(position: Int, data: GoodsBean)

        fun getDirectly(position: Int, data: GoodsBean)
    }
}
