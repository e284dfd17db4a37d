package com.evdanix.qbank.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.evdanix.qbank.R
import com.gyf.immersionbar.ImmersionBar

/**
 * Base of the question bank's screens. The frame layout (getBaseLayoutId) holds the page
 * (getLayoutId, put into qbank_base_content) and the empty and network-error views; the view
 * model's state picks which shows, and the error view's tap calls onRetry. onCreate runs
 * initViewModel, initBeforeView, initView, initListener, initAfterView in that order.
 */
abstract class QbankBaseActivity : AppCompatActivity() {

    lateinit var mContext: Context
    lateinit var mImmersionBar: ImmersionBar
    private var progressDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int
    /** The frame around the page: the page and its empty and network-error views. */
    open fun getBaseLayoutId(): Int = R.layout.nqbank_fragment_not_title
    abstract fun initViewModel(): QbankBaseViewModel
    abstract fun initBeforeView(savedInstanceState: Bundle?)
    abstract fun initView(view: View?)
    abstract fun initListener()
    abstract fun initAfterView()

    /** Colour of the status bar. */
    open fun getStatusBarColor(): Int = android.R.color.white

    /** Tap on the network-error view. */
    open fun onRetry() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(getBaseLayoutId())
        val container = findViewById<ViewGroup>(R.id.qbank_base_content)
        val content = LayoutInflater.from(this).inflate(getLayoutId(), container, false)
        container.addView(content)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(getStatusBarColor()).statusBarDarkFont(true).fitsSystemWindows(true)
                .supportActionBar(supportActionBar != null).init()
        findViewById<View>(R.id.qbank_base_net_error)?.setOnClickListener { onRetry() }
        val viewModel = initViewModel()
        viewModel.viewState.observe(this, Observer { showState(it) })
        initBeforeView(savedInstanceState)
        initView(content)
        initListener()
        initAfterView()
    }

    private fun showState(state: Int?) {
        findViewById<View>(R.id.qbank_base_content)?.visibility =
            if (state == QbankBaseViewModel.STATE_CONTENT || state == null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.qbank_base_empty)?.visibility =
            if (state == QbankBaseViewModel.STATE_EMPTY) View.VISIBLE else View.GONE
        findViewById<View>(R.id.qbank_base_net_error)?.visibility =
            if (state == QbankBaseViewModel.STATE_NET_ERROR) View.VISIBLE else View.GONE
    }

    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply { setCancelable(true) }
        }
        if (!isFinishing) progressDialog?.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
