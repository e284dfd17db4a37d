/*
 * Builds a single centred text view in code as the whole page. The retry hook is the Parcelable
 * placed in the arguments through getInstance.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.qbank.listener.QbankNetWorkRetryListener

/** The home's network-error page; a tap tells the retry listener of its arguments ("listener"). */
class QbankNetWorkErrorFragment : Fragment() {

    /**
     * Sets the arguments on this instance and returns it for chaining. The click handler reads
     * these arguments.
     */
    fun getInstance(bundle: Bundle): QbankNetWorkErrorFragment {
        arguments = bundle
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.gravity = Gravity.CENTER
        text.text = "网络异常，点击重试"
        // The listener is looked up again on each tap. If it is missing or of another type, the
        // tap does nothing. Each tap calls onRetry once more.
        text.setOnClickListener {
            (arguments?.getParcelable<Parcelable>("listener") as? QbankNetWorkRetryListener)?.onRetry()
        }
        return text
    }
}
