package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * The "VIP only" prompt of apps with an integral shop: VIP can be had through membership or the
 * shop; the consult button asks the host for the consult chat.
 */
object QbankJifenDialogUtils {
    @JvmStatic
    fun isJifenAndVipDialogShow(context: Context?, fragmentManager: FragmentManager?) {
        val ctx = context ?: return
        QbankCommonDialog(ctx)
            .setContent("本项目只有VIP成员可以学习，可前往积分商城兑换或咨询开通")
            .setBottomType(1)
            .setBottomText("点击咨询")
            .showClose(true)
            .onCancelable(false)
            .onClickListener(object : QbankCommonDialog.OnDialogClickListener {
                override fun onClick() {
                    LoginBroadcastHelper.sendConsultBroadcast("c_guide_vip")
                }
            })
            .show()
    }
}
