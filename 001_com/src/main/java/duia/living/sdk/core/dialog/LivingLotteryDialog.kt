/*
 * Shows a lottery or prize result dialog that holds two parallel view sets, one inside the
 * container shown in portrait and one inside its _l twin shown in landscape. getInstance builds
 * and configures a new instance and stores it in the shared dialogFragment field. showDialog
 * records the FragmentManager, and onActivityCreated binds the views and sets isShow. The close
 * buttons dismiss whatever dialogFragment holds. When the screen rotates, the dialog closes itself
 * and shows a freshly configured instance through the saved manager.
 */
package duia.living.sdk.core.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.evdanix.tool_core.helper.BaseDialogHelper
import com.facebook.drawee.view.SimpleDraweeView

import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils

import unnamed.ImageUrlUtils

/**
 * 大转盘抽奖/中奖
 */
class LivingLotteryDialog : BaseDialogHelper() {

    /**
     * Every view field has an _l twin; initView looks up both sets, and only the container
     * visibility decides which set the user sees.
     */
    private var living_lottery_close: ImageView? = null
    private var living_lottery_close_l: ImageView? = null


    private var living_lottery_bg_cl: ConstraintLayout? = null
    private var living_lottery_bg_cl_l: ConstraintLayout? = null

    private var living_lottery_user_head: SimpleDraweeView? = null
    private var living_lottery_user_head_l: SimpleDraweeView? = null

    private var living_lottery_user_name: TextView? = null
    private var living_lottery_user_name_l: TextView? = null


    private var living_lottery_gift_hint: TextView? = null
    private var living_lottery_gift_hint_l: TextView? = null


    private var living_lottery_gift_name: TextView? = null
    private var living_lottery_gift_name_l: TextView? = null

    override fun createView(context: Context?, inflater: LayoutInflater?, group: ViewGroup?): View? {
        return inflater?.inflate(R.layout.living_dialog_lottery, group, false)
    }

    /**
     * Set by showDialog and read again in onConfigurationChanged to show the replacement dialog.
     */
    var manager: FragmentManager? = null


    /**
     * Dismisses the shared dialogFragment rather than this; the two match as long as this is the
     * instance getInstance created most recently.
     */
    var clickList: View.OnClickListener = View.OnClickListener {
        dialogFragment?.dismiss()
    }

    companion object {
        /**
         * Overwritten by every getInstance call and cleared only by the instance it still points
         * to.
         */
        var dialogFragment: LivingLotteryDialog? = null
        fun getInstance(): LivingLotteryDialog? {
            val newLotteryDialog = LivingLotteryDialog()
            // Gravity is set only in portrait, where it becomes BOTTOM; landscape keeps the
            // helper's default gravity.
            if (LivingUtils.isPortrait()) {
                newLotteryDialog.setGravity(if (LivingUtils.isPortrait()) Gravity.BOTTOM else Gravity.CENTER)
            }
            newLotteryDialog.setDimEnabled(true)
            // Neither an outside touch nor back closes the dialog, so it ends only through the
            // close buttons or a rotation.
            newLotteryDialog.setCanceledOnTouchOutside(false)
            newLotteryDialog.setCanceledBack(false)
            newLotteryDialog.setAnimations(R.style.dialogAlphaAnim)
            // Only portrait calls setWidth(1f); landscape keeps the width the helper provides.
            if(LivingUtils.isPortrait()){
                newLotteryDialog.setWidth(1f)
            }
            dialogFragment = newLotteryDialog
            return dialogFragment
        }

        var isShow: Boolean = false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(view: View?) {
        // If view is null, every field stays null and the ?. calls below do nothing.
        view?.let {
            living_lottery_close = it.findViewById(R.id.living_lottery_close)
            living_lottery_close_l = it.findViewById(R.id.living_lottery_close_l)

            living_lottery_bg_cl = it.findViewById(R.id.living_lottery_bg_cl)
            living_lottery_bg_cl_l = it.findViewById(R.id.living_lottery_bg_cl_l)


            living_lottery_user_head = it.findViewById(R.id.living_lottery_user_head)
            living_lottery_user_head_l = it.findViewById(R.id.living_lottery_user_head_l)

            living_lottery_user_name = it.findViewById(R.id.living_lottery_user_name)
            living_lottery_user_name_l = it.findViewById(R.id.living_lottery_user_name_l)


            living_lottery_gift_hint = it.findViewById(R.id.living_lottery_gift_hint)
            living_lottery_gift_hint_l = it.findViewById(R.id.living_lottery_gift_hint_l)

            living_lottery_gift_name = it.findViewById(R.id.living_lottery_gift_name)
            living_lottery_gift_name_l = it.findViewById(R.id.living_lottery_gift_name_l)
        }

        living_lottery_close?.setOnClickListener(clickList)
        living_lottery_close_l?.setOnClickListener(clickList)

        //后期加逻辑判断
        living_lottery_user_head?.setImageURI(ImageUrlUtils.getTuUrl("https://t7.baidu.com/it/u=3616242789,1098670747&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=9a67d098109a3d5485dea16d4d1c2c3f"))
        living_lottery_user_head_l?.setImageURI(ImageUrlUtils.getTuUrl("https://t9.baidu.com/it/u=1663565633,1824408680&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=c7619cd02a83791796cdd3fa1a8c9339"))

        // Orientation is read once here, e.g. in landscape bg_cl becomes GONE and bg_cl_l becomes
        // VISIBLE, so only one set of views shows.
        val portrait = LivingUtils.isPortrait()
        if (!portrait) {
            living_lottery_bg_cl?.visibility = View.GONE
            living_lottery_bg_cl_l?.visibility = View.VISIBLE
        } else if (portrait) {
            living_lottery_bg_cl?.visibility = View.VISIBLE
            living_lottery_bg_cl_l?.visibility = View.GONE
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView(view)
        isShow = true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference when the destroyed instance is the one it holds.
        if (dialogFragment === this) {
            dialogFragment = null
            // isShow is reset only together with the reference, so destroying an older instance
            // after a newer one exists leaves isShow true.
            isShow = false
        }
    }

    /**
     * The manager is stored before show so that a rotation can reopen the dialog on the same
     * manager.
     */
    fun showDialog(manager: FragmentManager) {
        this.manager = manager
        show(manager, null)
    }


    /**
     * Rebuilding through getInstance gives the new dialog the gravity, width and visible container
     * for the new orientation. Once dialogFragment points to the new instance, the old instance's
     * onDestroy no longer matches it and leaves the new reference in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
        manager?.let {
            getInstance()?.showDialog(it)
        }
    }

}
