/*
 * Shows face pages in a ViewPager with five indicator dots. The current page's dot uses
 * duiabang_adv_bt2 and the other dots use duiabang_adv_bt1. handleView sets the starting state
 * with the first dot lit. business builds the adapter from the host activity's
 * faceFragmentListener and re-marks the dots on every page change. initPoint resets only dots two
 * to five, so each caller sets the first dot itself.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.adapter.MyFacePagerAdapter
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity
import kotlinx.android.synthetic.main.lt_fragment_send_face.*

class BaseFaceFragment : BaseFragment() {
    private  var pagerAdapter:MyFacePagerAdapter?=null
    override fun business() {
        // The host must be a SendPicAccFaceBaseActivity, because any other activity makes this
        // cast throw.
        pagerAdapter = MyFacePagerAdapter(
                childFragmentManager,
                (activity as SendPicAccFaceBaseActivity).faceFragmentListener
        )
        face_vp!!.adapter = pagerAdapter
        face_vp!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // All dots are reset to unlit first, then the selected one is lit. For example,
                // position 2 leaves dots 1, 2, 4 and 5 unlit and lights dot 3, while a position
                // above 4 leaves all dots unlit.
                initPoint()
                FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
                when (position) {
                    0 -> {
                        FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    }
                    1 -> {
                        FrescoApi.setImageURI(send_news_face_radio2, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    }
                    2 -> {
                        FrescoApi.setImageURI(send_news_face_radio3, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    }
                    3 -> {
                        FrescoApi.setImageURI(send_news_face_radio4, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    }
                    4 -> {
                        FrescoApi.setImageURI(send_news_face_radio5, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    }
                }
            }
        })
    }

    override fun click(view: View) {
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_send_face
    }

    override fun handleView() {
        initPoint()
        FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
    }

    fun initPoint() {
        FrescoApi.setImageURI(send_news_face_radio2, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio3, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio4, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio5, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
    }
}
