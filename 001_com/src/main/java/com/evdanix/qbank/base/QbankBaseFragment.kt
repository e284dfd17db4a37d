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
        stateView = QbankStateView(frame, root.findViewById(R.id.qbank_base_empty), root.findViewById(R.id.qbank_base_net_error))
        root.findViewById<View>(R.id.qbank_base_net_error)?.setOnClickListener { onRetry() }
        val viewModel = initViewModel()
        viewModel?.viewState?.observe(this, Observer { stateView.show(it) })
        initBeforeView(savedInstanceState)
        initView(content)
        initListener()
        initAfterView()
        return root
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
