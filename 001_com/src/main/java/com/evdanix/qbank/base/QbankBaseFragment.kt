package com.evdanix.qbank.base

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.evdanix.qbank.R

/**
 * Base of the question bank's fragments: the frame layout (getNotTitleLayoutId) holds the page
 * (getLayoutId, put into qbank_base_content) and the state views (stateView) that the view model's
 * state picks; the error view's tap calls onRetry. The view is built running initViewModel,
 * initBeforeView, initView, initListener, initAfterView in that order.
 */
abstract class QbankBaseFragment : Fragment() {

    lateinit var mActivity: Activity
    lateinit var stateView: QbankStateView
    private var progressDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int
    abstract fun initViewModel(): QbankBaseViewModel?
    abstract fun initBeforeView(savedInstanceState: Bundle?)
    abstract fun initView(view: View)
    abstract fun initListener()
    abstract fun initAfterView()

    /** The frame layout around the page (pages name it getNotTitleLayoutId, getNoTitleLayoutId or getTitleLayoutId). */
    open fun getNotTitleLayoutId(): Int = getNoTitleLayoutId()

    open fun getNoTitleLayoutId(): Int = getTitleLayoutId()

    open fun getTitleLayoutId(): Int = R.layout.nqbank_fragment_not_title

    /**
     * A page's own empty and network-error layouts (0: the frame layout's), under either pair of names pages use.
     */
    open fun getNotDataLayoutId(): Int = getEmptyLayoutId()

    open fun getEmptyLayoutId(): Int = 0

    open fun getNetErrorLayoutId(): Int = getErrorLayoutId()

    open fun getErrorLayoutId(): Int = 0

    /** The state views, as some pages call them. */
    val mvvmView: QbankStateView
        get() = stateView

    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) android.widget.Toast.makeText(mActivity, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Tap on the network-error view. */
    open fun onRetry() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mActivity = requireActivity()
        val root = inflater.inflate(getNotTitleLayoutId(), container, false)
        val frame = root.findViewById<ViewGroup>(R.id.qbank_base_content)
        val content = inflater.inflate(getLayoutId(), frame, false)
        frame.addView(content)
        val empty = stateLayout(inflater, root, R.id.qbank_base_empty, getNotDataLayoutId())
        val netError = stateLayout(inflater, root, R.id.qbank_base_net_error, getNetErrorLayoutId())
        stateView = QbankStateView(frame, empty, netError)
        netError?.setOnClickListener { onRetry() }
        val viewModel = initViewModel()
        viewModel?.viewState?.observe(viewLifecycleOwner, Observer { stateView.show(it) })
        initBeforeView(savedInstanceState)
        initView(content)
        initListener()
        initAfterView()
        return root
    }

    /** The frame layout's state view, or the page's own layout (layoutId) put in its place. */
    private fun stateLayout(inflater: LayoutInflater, root: View, defaultId: Int, layoutId: Int): View? {
        val default = root.findViewById<View>(defaultId)
        if (layoutId == 0 || default == null) return default
        val parent = default.parent as ViewGroup
        val index = parent.indexOfChild(default)
        parent.removeView(default)
        val own = inflater.inflate(layoutId, parent, false)
        own.visibility = View.GONE
        parent.addView(own, index)
        return own
    }

    open fun showProgressDialog(cancelable: Boolean) {
        if (progressDialog == null) progressDialog = ProgressDialog(mActivity)
        progressDialog?.setCancelable(cancelable)
        if (!mActivity.isFinishing) progressDialog?.show()
    }

    open fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }
}
