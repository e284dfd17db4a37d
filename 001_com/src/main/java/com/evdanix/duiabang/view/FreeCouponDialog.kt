/*
 * Builds the coupon dialog in code from three values that getInstance stores in the fragment's
 * arguments, so they survive the fragment being recreated. onCreateDialog lays out the title,
 * discount, period and a close button. onDismiss runs the one-shot back callback.
 */
package com.evdanix.duiabang.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.bang.utils.AccountUtils
import unnamed.WebViewBackCallback

/**
 * The free-coupon dialog: the coupon's discount and validity period. Type 0 is shown before a
 * purchase (closing it hands control back to the paying page through backCallback), type 1 tells
 * a newly registered user about the coupon. Once shown, it is marked as shown (AccountUtils).
 */
class FreeCouponDialog : DialogFragment() {

    /**
     * This is not kept in the arguments, so it is lost if the fragment is recreated; onDismiss
     * clears it after one call.
     */
    var backCallback: WebViewBackCallback? = null

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_DISCOUNT = "discount"
        private const val ARG_PERIOD = "period"

        @JvmStatic
        fun getInstance(type: Int, discount: String, period: String): FreeCouponDialog {
            val dialog = FreeCouponDialog()
            dialog.arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putString(ARG_DISCOUNT, discount)
                putString(ARG_PERIOD, period)
            }
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments, getInt gives 0, so the dialog falls back to the type-0 title with
        // empty discount and period texts.
        val args = arguments ?: Bundle()
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val title = TextView(context)
        title.text = if (args.getInt(ARG_TYPE) == 0) "您有一张优惠券可用" else "注册成功，送您一张优惠券"
        root.addView(title)
        val discount = TextView(context)
        discount.text = args.getString(ARG_DISCOUNT, "")
        root.addView(discount)
        val period = TextView(context)
        period.text = args.getString(ARG_PERIOD, "")
        root.addView(period)
        val ok = Button(context)
        ok.text = "知道了"
        ok.setOnClickListener { dismissAllowingStateLoss() }
        root.addView(ok)
        // Marks the coupon as shown each time the dialog is built, before the user has seen or
        // closed it.
        AccountUtils.setCouponDialog(context)
        val dialog = Dialog(context)
        dialog.setContentView(root)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on any close (button, back key or outside tap), then is cleared so that a later
        // dismiss does not call it again.
        backCallback?.webViewBack()
        backCallback = null
    }
}
