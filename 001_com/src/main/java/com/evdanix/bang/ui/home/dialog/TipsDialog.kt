/*
 * Shows a live-broadcast notice from a LiveBean as a banner pinned to the top of the screen. show
 * builds the fragment with the bean serialized into its arguments. onCreateView removes the window
 * chrome and blocks back-key and outside-tap cancellation, and onStart sizes and places the
 * window. onViewCreated then reads the bean back, lays out the card for the current orientation,
 * and fills in text and animations. An upward swipe dismisses the banner, and onDismissListener is
 * told after each dismissal.
 */
package com.evdanix.bang.ui.home.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.evdanix.bang.R
import com.evdanix.bang.ui.home.bean.LiveBean
import kotlinx.android.synthetic.main.dialog_home_live_tips.*
import unnamed.AppUtils2
import java.util.Locale
import android.content.DialogInterface

class TipsDialog : DialogFragment() {

    var onDismissListener: DialogInterface.OnDismissListener? = null

    companion object {

        /**
         * The bean is stored under key "data", which onViewCreated reads back. Keeping it in
         * arguments lets it survive fragment recreation.
         */
        private fun newInstance(bean: LiveBean): TipsDialog {
            val fragment = TipsDialog()
            val bundle = Bundle()


            bundle.putSerializable("data", bean)
            fragment.arguments = bundle
            return fragment
        }

        fun show(
            manager: FragmentManager,
            bean: LiveBean
        ): TipsDialog {
            val dialogFragment = newInstance(bean)
            // The simple class name is the fragment tag, so every instance shares one tag.
            dialogFragment.show(manager, dialogFragment.javaClass.simpleName)

            return dialogFragment
        }


    }



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature must run before content is added to the window, which is why it comes
        // ahead of the inflate call.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back cannot dismiss the dialog. Other
        // keys return false and pass through.
        dialog!!.setOnKeyListener{_, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }


        return inflater.inflate(R.layout.dialog_home_live_tips, container)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after the fragment's own dismiss handling.
        this.onDismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window

        val params = window!!.attributes

        params.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            gravity = Gravity.TOP
            // Plain assignment replaces any existing window flags with this one alone.
            // Not-touch-modal lets touches outside the banner reach the windows behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            window.attributes = this
        }
    }

    /**
     * In landscape the card is 96dp tall, inset 156dp on each side and 22dp from the top. Portrait
     * keeps the height but uses 16dp side insets and no top margin. Any other orientation returns
     * early and leaves the card's layout params unchanged.
     */
    private fun orientation() {
        val configuration = resources.configuration
        val orientation = configuration.orientation

        val params: FrameLayout.LayoutParams
        // 判断是否为横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils2.dip2px(96f)
            )

            params.marginStart = AppUtils2.dip2px(156f)
            params.marginEnd = AppUtils2.dip2px(156f)
            params.topMargin = AppUtils2.dip2px(22f)

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏

            params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils2.dip2px(96f)
            )

            params.marginStart = AppUtils2.dip2px(16f)
            params.marginEnd = AppUtils2.dip2px(16f)
            params.topMargin = AppUtils2.dip2px(0f)

        }
        else {
            return
        }

        cl_home_live_tips.layoutParams = params
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        /**
         * 1. 根据屏幕方向重设控件大小
         * 2. gif 动图显示，红包类型图片显示
         * 3. 文本数据设置
         * 4. 吞噬点击事件，上划关闭
         */

        orientation()


        // The cast is to a non-null LiveBean, so missing arguments throw here.
        val bean = arguments?.getSerializable("data") as LiveBean


        val ivTag = iv_live_tag
        ivTag?.run {
            Glide.with(this)
                .asGif()
                .load(R.drawable.gif_live_white)
                .into(this)
        }

        val ivRed = iv_red_package
        ivRed?.run {
            // Only a redpackNotice of exactly 1 shows the animated red-packet image. Any other
            // value sets it to GONE, so it takes no space.
            val hasRedPaper = bean.redpackNotice == 1
            if (hasRedPaper) {
                iv_red_package.visibility = View.VISIBLE
                Glide.with(this)
                    .asGif()
                    .load(R.drawable.red_package)
                    .into(this)
            } else {
                iv_red_package.visibility = View.GONE
            }
        }

        // With subscribeNum 120 this gives "120人在看". The time line joins startTime and endTime
        // with a hyphen.
        val peopleSeeStr = String.format(Locale.CHINA, "%1\$d人在看", bean.subscribeNum)

        val timeStr = String.format(Locale.CHINA, "%1\$s-%2\$s",bean.startTime, bean.endTime)
        tv_people_num?.text = peopleSeeStr
        tv_content?.text = bean.title
        tv_time?.text = timeStr


        // 吞噬触摸事件
        cl_home_live_tips?.setOnClickListener {   }

        // 划动关闭
        cl_home_live_tips?.setOnTouchListener(object : ExtendedTouchListener() {
            // Left, right and downward swipes are recognised but do nothing.
            override fun onLeftTouch(event: MotionEvent?) {

            }

            override fun onRightTouch(event: MotionEvent?) {

            }

            override fun onTopTouch(event: MotionEvent?) {
                // An upward swipe is the only gesture that closes the banner. The empty click
                // listener above makes the card clickable, so the card consumes ACTION_DOWN and
                // the UP reaches this listener.
                dismiss()
            }

            override fun onBottomTouch(event: MotionEvent?) {

            }
        })


    }
}
