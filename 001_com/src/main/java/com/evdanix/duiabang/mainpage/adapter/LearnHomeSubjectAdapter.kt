/*
 * Binds the past-exam subject grid from the "as" list of a QbankASList: the name, the picture when
 * one exists, and the selected state taken from isSelect. A tap clears isSelect on every subject,
 * sets it on the tapped one, rebinds the grid and opens the question bank's past-paper screen. The
 * selection therefore lives in the shared KjbSubject objects rather than in the adapter.
 */
package com.evdanix.duiabang.mainpage.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiabang.bean.KjbSubject
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The old-exam subject grid: picture and name of each subject; a tap selects the subject and opens the
 * question bank's past papers.
 */
class LearnHomeSubjectAdapter(private val activity: Activity, private val context: Context,
                              private val list: QbankASList<KjbSubject>) :
        RecyclerView.Adapter<LearnHomeSubjectAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_learn_heavenlybody_recycler, parent, false))

    /**
     * A null "as" list counts as zero rows.
     */
    override fun getItemCount(): Int = list.getAs()?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Bind is only asked for positions below getItemCount, which is 0 when "as" is null.
        val subject = list.getAs()!![position]
        holder.name.text = subject.subjectName ?: ""
        // isSelect 1 sets the view's selected state, which selector drawables in the item layout
        // can react to; any other value clears it.
        holder.name.isSelected = subject.isSelect == 1
        // An empty picture leaves the image view as it was last bound.
        if (!subject.subjectPic.isNullOrEmpty()) {
            FrescoApi.setImageURI(holder.pic, Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(subject.subjectPic)))
        }
        holder.itemView.setOnClickListener {
            // Clearing every flag first keeps at most one subject selected. Example: with A=1 and
            // B=0, tapping B gives A=0 and B=1, and notifyDataSetChanged rebinds both rows.
            list.getAs()!!.forEach { it.isSelect = 0 }
            subject.isSelect = 1
            notifyDataSetChanged()
            // The intent carries no extras, so the subject choice reaches the new screen only
            // through the shared objects, not the intent.
            activity.startActivity(Intent(context, QbankRealQuestionsActivity::class.java))
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: SimpleDraweeView = view.findViewById(R.id.simledraweeview_learnhomebody_recycle)
        val name: TextView = view.findViewById(R.id.text_learnhome_recycle)
    }
}
