package com.android.duia.courses

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The base of the courses module's tabs: a title for the tab strip, a refresh the host can ask
 * for, and an empty/error hint shown over the container the tab names.
 */
abstract class BaseFragment : Fragment() {

    private var hintContainerId = 0
    private var hintView: View? = null

    abstract fun getTitle(): String

    abstract fun refresh()

    /** The pull-to-refresh header the host wants; null keeps the layout's default one. */
    open fun getRefreshHeader(): RefreshHeader? = null

    /** The view group (by id, inside this fragment's view) that the empty/error hint is put in. */
    fun setHintContainer(id: Int) {
        hintContainerId = id
    }

    /** Shows the hint: an image, a message and a button that runs [listener]. */
    fun displayEmpty(imageRes: Int, messageRes: Int, buttonRes: Int, listener: View.OnClickListener) {
        val container = view?.findViewById<ViewGroup>(hintContainerId) ?: return
        hideEmpty()
        val ctx = container.context
        val hint = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            addView(ImageView(ctx).apply { setImageResource(imageRes) })
            addView(TextView(ctx).apply { setText(messageRes) })
            addView(ImageView(ctx).apply {
                setImageResource(buttonRes)
                setOnClickListener(listener)
            })
        }
        container.addView(hint, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        hintView = hint
    }

    fun hideEmpty() {
        hintView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        hintView = null
    }
}
