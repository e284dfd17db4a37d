package com.android.duia.courses.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The common rows of the course lists: the empty-state row and the "no more" footer. */
class PublicClassListAdapter {

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun render() {
            itemView.visibility = View.VISIBLE
        }
    }

    class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view)
}
