/*
 * A centered dialog that cannot be cancelled by touch or back and offers a reload or a back action
 * after a live or document error. getInstance creates a configured instance and stores it in
 * dialogFragment. showDialog records the error type and listener and shows the dialog unless
 * isShow is already set. onActivityCreated wires the buttons and sets isShow, and onDestroy clears
 * it. Either button forwards the click to the ReloadListener and then dismisses the dialog.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.living.sdk.R

import kotlinx.android.synthetic.main.dialog_reload.*

/**
 * 刷新 弹框
 */

class LivingReloadDialog : BaseDialogHelper() {

    var reloadListener: ReloadListener? = null
    var mErrorType: ErrorType? = null

    enum class ErrorType {
        LiveError, DocError
    }

    interface ReloadListener {
        fun back()//返回
        fun docReload()  //ppt 刷新
        fun liveReload() //直播 刷新
    }

    companion object {
        var dialogFragment: LivingReloadDialog? = null
        var isShow: Boolean = false

        fun getInstance(): LivingReloadDialog? {
            val newLotteryDialog = LivingReloadDialog()
            newLotteryDialog.setGravity(Gravity.CENTER)
            newLotteryDialog.setDimEnabled(true)
            newLotteryDialog.setCanceledOnTouchOutside(false)
            newLotteryDialog.setCanceledBack(false)
            newLotteryDialog.setAnimations(R.style.dialogAlphaAnim)
            dialogFragment = newLotteryDialog
            return dialogFragment
        }
    }

    override fun createView(
        context: Context?,
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View? {
        return layoutInflater.inflate(R.layout.dialog_reload, viewGroup, false)
    }

    fun initView() {
        // The synthetic properties look up views inside the fragment's view, so this runs only
        // after createView, from onActivityCreated.
        reload_dialog_reload?.setOnClickListener(clickListener)
        reload_dialog_back?.setOnClickListener(clickListener)
    }

    // Reload chooses its callback by mErrorType: null or DocError calls docReload, and LiveError
    // calls liveReload. Every click ends in dismiss.
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.reload_dialog_reload -> {
                if (mErrorType == null) reloadListener?.docReload()
                mErrorType?.let {
                    when (it) {
                        ErrorType.DocError -> {  //ppt false
                            reloadListener?.docReload()
                        }
                        ErrorType.LiveError -> {  //直播 play false
                            reloadListener?.liveReload()
                        }
                    }
                }
            }
            R.id.reload_dialog_back -> {
                reloadListener?.back()
            }
        }
        dismiss()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view
        initView()
        isShow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isShow is cleared no matter which instance is destroyed, which lets the next showDialog
        // call go through.
        isShow = false
    }

    fun showDialog(manager: FragmentManager, listener: ReloadListener, errorType: ErrorType) {
        // isShow is shared by all instances and becomes true only in onActivityCreated, so a call
        // made while a shown dialog is still alive is ignored.
        if (isShow) return
        mErrorType = errorType
        this.reloadListener = listener
        show(manager, null)
    }
}
