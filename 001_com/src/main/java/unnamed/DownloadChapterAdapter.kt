/*
 * Click handling is wired into the list view in the constructor, and the row views only display
 * state. A tap is dispatched on the lecture's downState: done goes to the optional listener,
 * queued only toasts, and any other state queues a download through VideoDownUtils. Rows read each
 * lecture's downState whenever they are bound, so a redraw shows the current state.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R

/**
 * The lesson picker's list: chapters with their lessons and where each lesson's download stands. Tapping a
 * lesson not yet queued queues its download; tapping a downloaded one hands it to the listener (to play it).
 * With initFlag every chapter is opened; the lesson being played (lectureId) is marked.
 */
class DownloadChapterAdapter(
    private var chapters: List<Chapters>,
    private val course: Course?,
    private val initFlag: Boolean,
    private val lectureId: Long,
    private val listView: HeaderPinnedExpandableListView
) : BaseExpandableListAdapter() {

    interface OnChildItemFinishListener {
        fun onChildItemClick(courseId: Long, chapterId: Long, lectureId: Long, isDown: Boolean)
    }

    private var listener: OnChildItemFinishListener? = null

    init {
        // Installed once on the list view; it indexes the chapters field at tap time, so it
        // follows lists given later to setUpdateData.
        listView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            onLectureClick(chapters[groupPosition], chapters[groupPosition].lectures[childPosition])
            // Returning true marks the tap as handled by this listener.
            true
        }
    }

    fun setOnChildItemFinishListener(listener: OnChildItemFinishListener) {
        this.listener = listener
    }

    /** Shows the chapters given (opening them all with initFlag). */
    fun setUpdateData(chapters: List<Chapters>) {
        this.chapters = chapters
        notifyDataSetChanged()
        // Groups are expanded only after the new list is in place, so the indices match it; the
        // list given to the constructor is not expanded here.
        if (initFlag) {
            for (i in chapters.indices) listView.expandGroup(i)
        }
    }

    private fun onLectureClick(chapter: Chapters, lecture: Lecture) {
        when (lecture.downState) {
            // A null course sends course id 0; nothing happens if no listener was set.
            Lecture.DOWN_DONE -> listener?.onChildItemClick(course?.id ?: 0, chapter.id, lecture.id, true)
            // A queued lecture is not queued a second time.
            Lecture.DOWN_QUEUED -> ToastUtils.showCenterMessage("已在缓存队列中")
            else -> {
                // Covers every state other than done and queued; with a null course, id 0 and null
                // title and image are passed.
                VideoDownUtils.instance.addVideoDown(
                    course?.id ?: 0, course?.title, course?.image, 3,
                    chapter.id, chapter.chapterName, chapter.chapterOrder,
                    lecture.id, lecture.lectureName, lecture.lectureOrder,
                    1, 1, 2, object : AddDownloadCallback {
                        override fun addSuccess() {
                            ToastUtils.showCenterMessage("已加入缓存队列")
                            // Redraws the rows so their state text is re-read from the lectures.
                            notifyDataSetChanged()
                        }

                        override fun addFailure(msg: String?) {
                            // A null failure message shows an empty toast.
                            ToastUtils.showCenterMessage(msg ?: "")
                        }
                    })
            }
        }
    }

    override fun getGroupCount(): Int = chapters.size

    override fun getChildrenCount(groupPosition: Int): Int = chapters[groupPosition].lectures.size

    override fun getGroup(groupPosition: Int): Any = chapters[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = chapters[groupPosition].lectures[childPosition]

    override fun getGroupId(groupPosition: Int): Long = chapters[groupPosition].id

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        chapters[groupPosition].lectures[childPosition].id

    /**
     * Stable ids come from chapter and lecture ids, so those ids must be unique within the list.
     */
    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // Recycled views are reused; the name text is set on every bind, so a recycled row never
        // keeps the previous chapter's name.
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.video_item_downpop_chapter, parent, false)
        view.findViewById<TextView>(R.id.video_tv_downpop_chapter).text = chapters[groupPosition].chapterName
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.video_item_downpop_lecture, parent, false)
        val lecture = chapters[groupPosition].lectures[childPosition]
        val name = view.findViewById<TextView>(R.id.video_tv_downpop_lecture)
        name.text = lecture.lectureName
        // Both colours are set on each bind, so a recycled row doesn't keep the highlight of the
        // lecture being played.
        name.setTextColor(if (lecture.id == lectureId) Color.parseColor("#47C88A") else Color.parseColor("#333333"))
        // Any state other than done or queued shows empty text.
        view.findViewById<TextView>(R.id.video_tv_downpop_state).text = when (lecture.downState) {
            Lecture.DOWN_DONE -> "已缓存"
            Lecture.DOWN_QUEUED -> "缓存中"
            else -> ""
        }
        return view
    }
}
