/*
 * Shows another user's profile page: header and background images, nickname, VIP badge, a
 * horizontal list of purchased medals, and a PostFragment with that user's posts. open starts it
 * with a "uid" extra. business() checks the network and either shows a no-network placeholder
 * whose retry calls business again, or adds the fragment and then loads data. addFragment copies
 * the uid into the companion before getData reads it, so the two calls must stay in that order.
 * Both requests put their subscriptions into one CompositeDisposable, which onDestroy clears; taps
 * go through ViewClickUtils into click().
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.topiclist.adapter.OtherPersionMetalAdapter
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.library.duia_utils.NetWorkUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_activity_other_persion_page.*
import unnamed.GiftGivingModule
import unnamed.GiftGivingModuleImpl
import unnamed.ImageUrlUtils
import java.util.ArrayList

class OtherPersionPageActivity : BaseActivity() {
    private var postFragment: PostFragment? = null
    private var picUrl: String? = null
    val mIGiftGivingModule: GiftGivingModule = GiftGivingModuleImpl()
    private val disposables = CompositeDisposable()

    companion object {
        // Shared by every instance through the companion. Each addFragment call overwrites it with
        // the uid from its own intent.
        var uid: Long = 0
        val OTHER_POSE_FRAGMENT_TAG = OtherPersionPageActivity::class.java.simpleName+"."+PostFragment::class.java.name
        fun open(mContext: Context, uid:Long) {
            val intent = Intent(mContext, OtherPersionPageActivity::class.java)
            intent.putExtra("uid",uid)
            // The new-task flag lets callers start the page from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }
    }
    private fun createUpDrawable(): DrawerArrowDrawable {
        val arrowDrawable = DrawerArrowDrawable(this)
        arrowDrawable.color = Color.WHITE
        // Progress 1 draws the finished back-arrow shape instead of the three-line icon.
        arrowDrawable.progress = 1f
        return arrowDrawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This looks for a fragment kept across recreation. If nothing is found here, addFragment
        // looks up the same tag again before it creates a new fragment.
        savedInstanceState?.let {
            val findFragmentByTag = supportFragmentManager?.findFragmentByTag(OTHER_POSE_FRAGMENT_TAG)
            if (findFragmentByTag != null && findFragmentByTag is PostFragment) {
                postFragment = findFragmentByTag
            }
        }
        super.onCreate(savedInstanceState)
        // initListener reaches its views with safe calls, so a view that is missing at this point
        // is skipped without error.
        initListener()
    }
    private fun getData() {
        //获取用户信息
        mIGiftGivingModule.getUserIntegral(uid, object : OnHttpResponseListenner2<UserIntegral> {
            override fun onFailure(userIntegral: UserIntegral?, e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                // Registering each subscription lets onDestroy's clear cancel a request that is
                // still pending.
                disposables.add(d)
            }

            override fun onSuccsess(it: UserIntegral?) {
                if (it != null) {
                    setPic(it)
                    // Only vip == 1 shows the badge; any other value hides it.
                    if (it.vip == 1) {
                        activity_other_person_iv_isvip.visibility = View.VISIBLE
                    } else {
                        activity_other_person_iv_isvip.visibility = View.GONE
                    }
                }
            }

        })
        // Loads the user's goods list with the shown type and paging arguments. Only purchased
        // items are kept for display.
        mIGiftGivingModule.getGoodsListWithGoodsType(uid,2,0L,HttpServer.NO_PAGING_IS_REQUIRED_SIZE, object : OnHttpResponseListenner2<List<GoodsDetail>> {
            override fun onFailure(goodDetailList: List<GoodsDetail>?, e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccsess(t: List<GoodsDetail>?) {
                // Example: three items with isBuy 1, 0 and 1 leave two medals. A null or empty
                // result hides both the title and the list.
                val goodsDetails = ArrayList<GoodsDetail>()
                t?.let {
                    for (r:GoodsDetail in t){
                        //勋章是否已购买
                        if (r.isBuy==1){
                            goodsDetails.add(r)
                        }
                    }
                }
                if (goodsDetails.size==0){
                    activity_other_person_metal_tv.visibility =View.GONE
                    activity_other_persion_page_rv.visibility =View.GONE

                }else{
                    activity_other_person_metal_tv.visibility =View.VISIBLE
                    activity_other_persion_page_rv.visibility =View.VISIBLE
                    // A horizontal, non-reversed layout puts the medals in a single row.
                    val manager = LinearLayoutManager(this@OtherPersionPageActivity,LinearLayoutManager.HORIZONTAL,false);
                    activity_other_persion_page_rv?.layoutManager = manager
                    val otherPersionMetalAdapter = OtherPersionMetalAdapter(goodsDetails)
                    activity_other_persion_page_rv?.adapter = otherPersionMetalAdapter
                }
            }

        })
    }

    private fun setImmersionBar() {
        activity_other_persion_page_back_icon.setOnClickListener {
            finish()
        }

    }

    private fun setPic(t: UserIntegral) {
        // The avatar is set only when picUrl is non-null. The stored picUrl is also what showHead
        // checks.
        t.picUrl?.let {
            FrescoApi.setImageURI(activity_other_persion_page_head_sdv,ImageUrlUtils.getUriByNetUrl(it))
        }

        picUrl = t.picUrl
        val username = t?.username
        val isEmpty = (TextUtils.isEmpty(username))
        // A null or empty username falls back to showing the numeric id.
        if (isEmpty) {
            activity_other_person_nickname_tv.text = t?.id.toString()

        } else {
            activity_other_person_nickname_tv.text = t?.username

        }

        FrescoApi.setImageURI(activity_other_persion_page_back_sdv,ImageUrlUtils.getUriByNetUrl(t.personBkg))
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_other_persion_page
    }

    override fun handleView() {
        setImmersionBar()
    }

    override fun business() {
        val netWorkConection = NetWorkUtils.hasNetWorkConection(applicationContext)
        if (!netWorkConection) {
            activity_other_persion_ll.visibility = View.GONE
            //设置返回按钮的颜色

            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color5))
            // The retry callback runs business again, so the network is checked again before
            // anything loads.
            showEmpty(BaseSubstituteEnum.noNet){business()}
        } else {
            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color4))
            dismissEmpty()
            activity_other_persion_ll.visibility = View.VISIBLE

            // Must come before getData, which requests data with the companion uid that
            // addFragment sets.
            addFragment()
            getData()
        }

    }

    private fun showHead() {
        // Does nothing until the profile request has stored an avatar address.
        if (picUrl != null) {
            val intent = Intent(this, ShowPersonHeadActivity::class.java)
            intent.putExtra("userHeadUrl", picUrl)
            startActivity(intent)
        }

    }

    private fun toCollectActivity() {
        // Reads the uid from this activity's intent, not from the shared companion value; a
        // missing extra gives 0.
        MyCollectActivity.openMe(this,intent.getLongExtra("uid",0))
    }

    override fun onDestroy() {
        // Cancels the profile and goods requests that are still running, so their callbacks do not
        // touch views after destruction.
        disposables.clear()
        super.onDestroy()
    }


    override fun click(v: View) {
        // Views are compared by identity, and any other clicked view is ignored.
        when (v) {
            activity_other_person_collect_tv -> //我的收藏
                toCollectActivity()
            activity_other_persion_page_head_sdv -> showHead()
        }
    }

    fun addFragment(){
        // A fragment recovered from saved state is reused as it is. Otherwise a new one gets its
        // arguments and is added under OTHER_POSE_FRAGMENT_TAG.
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(OTHER_POSE_FRAGMENT_TAG) as? PostFragment
        }
        // Missing extra gives 0, which is then passed to the fragment and to getData.
        uid = intent.getLongExtra("uid",0)

        if (postFragment == null) {
            postFragment = PostFragment()
            val bundle = Bundle()
            bundle.putLong("uid", uid)
            bundle.putBoolean(PostFragment.IS_PWERSION_CENTER_ENTERED, false)
            postFragment?.arguments = bundle

            // commit is asynchronous, so the fragment is attached after this method returns. The
            // tag lets later lookups find this instance.
            supportFragmentManager.beginTransaction().add(R.id.activity_other_person_container_fl, postFragment as Fragment,
                    OTHER_POSE_FRAGMENT_TAG).commit()
        }

    }
    fun init(view: View) {
        // Registers this activity as the handler, so taps on the view arrive in click().
        ViewClickUtils.clicks(view,this)
    }
    fun initListener(){
        activity_other_person_collect_tv?.also {
            init(it)
        }
        activity_other_persion_page_head_sdv?.also {
            init(it)
        }

    }

}
