/*
 * Binds one GoodsBean to a course list row: title, start status, buyer count, price, and up to
 * three teacher avatars with names. update first hides every teacher view and then shows only as
 * many slots as there are teachers, capped at three. This keeps a reused row from showing another
 * course's teachers. Tapping the row background sends a local broadcast with the action
 * "COURSE_ACTION", carrying a nested bundle with the event type and the course id for a receiver
 * to act on. newInstance inflates the layout whose ids these lookups expect.
 */
package com.android.duia.courses.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.android.duia.courses.R
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.evdanix.library.duia_utils.FrescoUtils
import unnamed.AppUtils2 as ListUtils
import unnamed.ImageUrlUtils as PicUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.bang.utils.TimeUtils

/*
 * 描述      :系统课程item
 */
class SystemClassHolder(itemView: View) : BaseHolder<GoodsBean>(itemView) {
    /**
     * Views are looked up once, when the holder is built. Slots without a suffix, with suffix 1
     * and with suffix 2 pair an avatar with a name for the first, second and third teacher.
     */
    private val tvTitle = itemView.findViewById<TextView>(R.id.ssx_course_tv_system_class_title)
    private val tvTip = itemView.findViewById<TextView>(R.id.ssx_course_tv_system_class_tip)
    private val tvBoughtNum = itemView.findViewById<TextView>(R.id.ssx_course_tv_system_class_bought_num)
    private val tvPrice = itemView.findViewById<TextView>(R.id.ssx_course_tv_system_class_price)
    private val ivTeacherImg = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img)
    private val ivTeacherImg1 = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img1)
    private val ivTeacherImg2 = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img2)
    private val tvTeacherName = itemView.findViewById<TextView>(R.id.tv_teacher_name)
    private val tvTeacherName1 = itemView.findViewById<TextView>(R.id.tv_teacher_name1)
    private val tvTeacherName2 = itemView.findViewById<TextView>(R.id.tv_teacher_name2)
    private val item = itemView.findViewById<View>(R.id.ssx_course_v_system_class_bg)


    @SuppressLint("SetTextI18n")
    override fun update(bean: GoodsBean) {
        tvTitle.text = bean.name
        val classStart = bean.classStart
        // classStart is compared against the current time in epoch milliseconds. A start time
        // equal to now still counts as not begun.
        val hasClassBegin = System.currentTimeMillis() > classStart//是否已开课
        if (hasClassBegin) {
            tvTip.text = "课程进行中"
        } else if (!hasClassBegin) {
            // Shows the enrollment period number and the start date formatted with the pattern
            // "M月d日".
            tvTip.text = "第" + bean.enrollNum + "期即将开课，" + TimeUtils.getDateTimeString(bean.classStart, "M月d日")
        }
        tvBoughtNum.text = bean.respStuNum.toString() + "人购买"

        // Whole-number prices drop the fraction: 99.0 shows as "¥99", while 99.5 shows as "¥99.5".
        tvPrice.text = if (bean.realPrice - bean.realPrice.toInt() == 0f) "¥" + bean.realPrice.toInt() else "¥" + bean.realPrice
        // All teacher slots are hidden before the list is read, so slots beyond the current
        // teacher count stay hidden.
        ivTeacherImg.visibility = View.GONE
        ivTeacherImg1.visibility = View.GONE
        ivTeacherImg2.visibility = View.GONE
        tvTeacherName.visibility = View.GONE
        tvTeacherName1.visibility = View.GONE
        tvTeacherName2.visibility = View.GONE
        // The listener is replaced on every update and captures this bean, so a tap always sends
        // the id from the most recent bind.
        item.setOnClickListener {
            // Only receivers registered with LocalBroadcastManager in this process get the intent.
            val intent = Intent("COURSE_ACTION")
            //封装数据
            val mBundle = Bundle()
            //跳转到下单页面
            mBundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.PAY_DETAIL.type)
            //数据id
            mBundle.putInt("COURSE_JUMP_DETAIL", bean.id)
            // The event type and the id sit inside a bundle stored under this extra, so a receiver
            // must read the bundle first and then its two keys.
            intent.putExtra("COURSE_BUNDLE_NAME", mBundle)
            //发出通知
            LocalBroadcastManager.getInstance(item.context).sendBroadcast(intent)
        }
        val teacherlist = bean.teacherList
        // Teacher views stay hidden unless checkList accepts the list.
        if (ListUtils.checkList(teacherlist)) {
            // Lists longer than three are cut to their first three teachers. For example, five
            // teachers give size 3.
            val size = if (bean.teacherList.size > 3) 3 else bean.teacherList.size
            // Any size without a branch leaves all teacher views hidden.
            when (size) {
                1//1个老师的情况
                -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    // A null nickname falls back to a fixed placeholder name.
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例学堂老师"
                    // The image path is resolved through PicUrlUtils.getPicUrl and then parsed as
                    // a Uri. The same default drawable is passed for both drawable arguments.
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                }
                2//2个老师的情况
                -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例学堂老师"
                    tvTeacherName1.text = bean.teacherList[1].nickName ?: "示例学堂老师"
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                    // Every avatar is requested at the first avatar's layout width and height, not
                    // at its own.
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg1, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[1].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                }
                // Three teachers fill every slot, with names and images taken from indexes 0, 1
                // and 2.
                3//3个老师的情况
                -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    ivTeacherImg2.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName2.visibility = View.VISIBLE
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例学堂老师"
                    tvTeacherName1.text = bean.teacherList[1].nickName ?: "示例学堂老师"
                    tvTeacherName2.text = bean.teacherList[2].nickName ?: "示例学堂老师"
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg1, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[1].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                    FrescoUtils.loadNetImageByWH(itemView.context, ivTeacherImg2, Uri.parse(PicUrlUtils.getPicUrl(bean.teacherList[2].smallImg)),
                            ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0)
                }
            }
        }
    }

    companion object {
        /**
         * The layout is inflated without a parent. The root's own layout attributes are therefore
         * not applied until the list attaches the view.
         */
        fun newInstance(context: Context): SystemClassHolder {
            val view = View.inflate(context, R.layout.ssx_course_item_system_class, null)
            return SystemClassHolder(view)
        }
    }
}
