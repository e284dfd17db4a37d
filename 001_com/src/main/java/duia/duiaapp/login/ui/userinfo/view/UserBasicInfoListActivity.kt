/*
 * Shows up to five info rows whose content depends on the "title" string extra in the launching
 * Intent. initDataBeforeView reads that extra into basicInfoType, findView binds the title bar and
 * the five rows, initView puts the type in the title bar, and initDataAfterView fills the rows for
 * that type. initView and initDataAfterView both read the lateinit basicInfoType, so it must
 * already be set when they run.
 */
package duia.duiaapp.login.ui.userinfo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evdanix.tool_core.base.DActivity
import duia.duiaapp.login.core.view.TitleView
import duia.duiaapp.login.R
import duia.duiaapp.login.ui.getpw.LoginUpdatePwdActivity
import duia.duiaapp.login.ui.userlogin.view.BasicInfoView
import unnamed.LoginStateHelper

class UserBasicInfoListActivity: DActivity() {

   override fun findView(view: View?, savedInstanceState: Bundle?) {
      t_title_view = findViewById(R.id.t_title_view)
      biv_basic1 = findViewById(R.id.biv_basic1)
      biv_basic2 = findViewById(R.id.biv_basic2)
      biv_basic3 = findViewById(R.id.biv_basic3)
      biv_basic4 = findViewById(R.id.biv_basic4)
      biv_basic5 = findViewById(R.id.biv_basic5)
   }

   private lateinit var basicInfoType:String
   private lateinit var t_title_view:TitleView
   private lateinit var biv_basic1:BasicInfoView
   private lateinit var biv_basic2:BasicInfoView
   private lateinit var biv_basic3:BasicInfoView
   private lateinit var biv_basic4:BasicInfoView
   private lateinit var biv_basic5:BasicInfoView
   override fun getCreateViewLayoutId(): Int = R.layout.activity_login_basicinfolist

   override fun initDataAfterView() {
      // There is no else branch, so an unmatched title, like the empty second branch, leaves all
      // five rows as the layout defines them.
      when(basicInfoType){
          "基本信息"->{
              biv_basic1.initBaiscInfo("头像","使用目的   完善账号信息","使用场景   用户注册时","收集情况   收集1条","信息内容   ")
              biv_basic1.initBaiscInfoClick("个人信息",true){
                  startActivity(Intent(this,UserInfoActivity::class.java))
              }
              biv_basic2.initBaiscInfo("昵称","使用目的   完善账号信息","使用场景   用户注册时","收集情况   收集1条","信息内容   ")
              biv_basic2.initBaiscInfoClick("个人信息",true){
                  startActivity(Intent(this,UserInfoActivity::class.java))
              }
              biv_basic3.initBaiscInfo("学籍姓名","使用目的   完善账号信息","使用场景   用户注册时","收集情况   收集1条","信息内容   ")
              biv_basic3.initBaiscInfoClick("个人信息",true){
                  startActivity(Intent(this,UserInfoActivity::class.java))
              }
              biv_basic4.initBaiscInfo("手机号","使用目的   创建账号；身份验证","使用场景   用户注册时","收集情况   收集1条","信息内容   ")
              // This row's text is the stored mobile number rather than a fixed label, with false
              // as the flag and an empty click action.
              biv_basic4.initBaiscInfoClick(LoginStateHelper.getMobile(),false){
              }
              biv_basic5.initBaiscInfo("账号及密码","使用目的   创建账号","使用场景   用户首次创建账号时；修改密码时","收集情况   收集1条","信息内容   ")
              biv_basic5.initBaiscInfoClick("修改登录密码",true){
                  // The stored mobile number goes to the password screen as its "phone" extra.
                  startActivity(Intent(this,LoginUpdatePwdActivity::class.java).putExtra("phone", LoginStateHelper.getMobile()))
              }
          }
          "设备信息"->{
          }
          "使用过程信息"->{
              biv_basic1.initBaiscInfo("做题记录","使用目的   为用户提供个性化服务","使用场景   用户做题时","收集情况   详见做题记录页","信息内容   ")
              biv_basic1.initBaiscInfoClick("做题记录",true){
              }
              // This type fills only the first row, so the other four are hidden.
              biv_basic2.visibility=View.GONE
              biv_basic3.visibility=View.GONE
              biv_basic4.visibility=View.GONE
              biv_basic5.visibility=View.GONE
          }
      }
   }

   override fun initDataBeforeView() {
      // The cast to String throws when the "title" extra is absent.
      basicInfoType=intent.getStringExtra("title") as String
   }

   override fun initListener() {
   }

   override fun onClick(v: View?) {
   }

   override fun initView(view: View?, savedInstanceState: Bundle?) {
       // The title bar gets a white background, the type string as its middle text, and a back
       // icon that finishes the activity.
       t_title_view.setBgColor(R.color.cl_ffffff)
               .setMiddleTv(basicInfoType,R.color.cl_333333)
               .setLeftImageView(R.drawable.tc_v3_0_title_back_img_black){
                   finish()
               }
   }

}
