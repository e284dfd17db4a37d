package com.android.duia.courses.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A course-list row bound to one bean. */
abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun update(bean: T)
}
