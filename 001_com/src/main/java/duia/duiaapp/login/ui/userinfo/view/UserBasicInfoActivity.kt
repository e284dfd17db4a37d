/*
 * Shows a read-only screen listing the categories of personal information the app collects, with
 * links to a detail list. Views are bound in findView and the title bar is set up in initView, so
 * the card setup in initDataAfterView needs both to have run. Each card's "more" handler sends the
 * same Intent to UserBasicInfoListActivity with the card's title as the "title" extra.
 */
package duia.duiaapp.login.ui.userinfo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evdanix.tool_core.base.DActivity
import duia.duiaapp.login.core.view.TitleView
import duia.duiaapp.login.R
import duia.duiaapp.login.ui.userlogin.view.BasicInfoView

/**
 * 用户基本信息（收集个人信息） 预览
 */

class UserBasicInfoActivity : DActivity() {

    /**
     * These lateinit views are assigned only in findView, and reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var t_title_view: TitleView
    private lateinit var biv_basic1: BasicInfoView
    private lateinit var biv_basic2: BasicInfoView
    private lateinit var biv_basic3: BasicInfoView

    override fun findView(view: View?, bundle: Bundle?) {
        t_title_view = findViewById(R.id.t_title_view)
        biv_basic1 = findViewById(R.id.biv_basic1)
        biv_basic2 = findViewById(R.id.biv_basic2)
        biv_basic3 = findViewById(R.id.biv_basic3)
    }

    override fun getCreateViewLayoutId() = R.layout.activity_login_basicinfo

    override fun initListener() {}

    override fun onClick(view: View?) {}

    override fun initDataBeforeView() {}

    override fun initView(active: View?, savedInstanceState: Bundle?) {
        // The back-arrow callback calls finish(), so tapping it closes this screen.
        t_title_view.setBgColor(R.color.cl_ffffff)
                .setMiddleTv("已收集个人信息清单", R.color.cl_333333)
                .setLeftImageView(R.drawable.tc_v3_0_title_back_img_black) { finish() }
    }

    override fun initDataAfterView() {
        // All three handlers share this one Intent, and each putExtra with the "title" key
        // replaces the value before the jump, so the list screen gets the title of the card that
        // was tapped.
        var mIntent = Intent(this, UserBasicInfoListActivity::class.java)
        biv_basic1.initBaiscInfo(
                "基本信息",
                "为支持您创建账号及登录、验证身份、我们将在您完善账号信息、进行身份验证、享受服务时、看课做题答疑时、下单时、收集使用您的学员代码、昵称、手机号码、电子邮箱、收货地址、身份信息及其他基本信息记录"
        )
        biv_basic2.initBaiscInfo(
                "使用过程信息",
                "为向您提供看课做题答疑服务、展示、搜索、浏览、搜藏及关注记录、个性化推荐服务，我们将在您使用相应的产品或服务时，手机使用您的相关记录"
        )
        biv_basic3.initBaiscInfo(
                "设备信息",
                "为支持您创建账号及登录、验证身份、我们将在您完善账号信息、进行身份验证、享受服务时、看课做题答疑时、下单时、收集使用您的学员代码、昵称、手机号码、电子邮箱、收货地址、身份信息及其他基本信息记录"
        )
        biv_basic1.initBaiscInfoClick("", false) {}
        biv_basic2.initBaiscInfoClick("", false) {}
        biv_basic3.initBaiscInfoClick("", false) {}
        biv_basic1.moreClick(true) {
            mIntent.putExtra("title", "基本信息")
            UserLoginUtils.ActivityJump(this, mIntent)
        }
        biv_basic2.moreClick(true) {
            mIntent.putExtra("title", "使用过程信息")
            UserLoginUtils.ActivityJump(this, mIntent)
        }
        // The third card is hidden here, so its handler below cannot be tapped while the card
        // stays GONE.
        biv_basic3.visibility = View.GONE
        biv_basic3.moreClick(true) {
            mIntent.putExtra("title", "设备信息")
            UserLoginUtils.ActivityJump(this, mIntent)
        }
    }
}
