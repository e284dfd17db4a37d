/*
 * Binds a fixed list of courses to grid cells that show each course's cover and name. A tap opens
 * the video player for that course through AppUtils. The list is given once at construction, and
 * nothing shown here replaces it.
 */
package com.evdanix.duiabang.mainpage.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.bang.utils.AppUtils
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.bean.CourseList
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The course videos of the study tab, two a row: cover and name; a tap plays the course.
 */
class LearnHomeVideoAdapter(private val context: Context, private val list: List<CourseList>) :
        RecyclerView.Adapter<LearnHomeVideoAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_learn_video_course, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val course = list[position]
        holder.name.text = course.courseName ?: ""
        // Every bind sets or clears the cover, so a recycled cell never keeps the previous
        // course's picture.
        if (!course.coverUrl.isNullOrEmpty()) {
            FrescoApi.setImageURI(holder.cover, Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(course.coverUrl)))
        } else {
            // The cast picks the Uri overload of setImageURI, since a bare null would be ambiguous
            // with the String overload.
            holder.cover.setImageURI(null as Uri?)
        }
        holder.itemView.setOnClickListener {
            // Passes 0, the course id and the course name, with an empty name when the name is
            // null.
            AppUtils.jumpVideoPlayActivity(context, 0, course.courseId, course.courseName ?: "")
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: SimpleDraweeView = view.findViewById(R.id.sdv_learn_video_cover)
        val name: TextView = view.findViewById(R.id.tv_learn_video_name)
    }
}
