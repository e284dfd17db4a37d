/*
 * Exposes methods that page JavaScript can call in a WebView through @JavascriptInterface. Every
 * method except h5AdLogin casts the held Activity to PromotionWebviewActivity and forwards to it,
 * so the bridge must be created with that activity, or those calls throw ClassCastException. The
 * methods run on the WebView's JavaScript thread, not the UI thread.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

class PromotionJsBridge (val context:Activity){

    /**
     * 拦截返回
     * @param params 返回时调用的方法名
     */
    @JavascriptInterface
    fun interceptBack(params:String){
        (context as PromotionWebviewActivity).setBackMethodName(params)
    }


    /**
     * @param topicId 帖子ID
     * @param shareUrl 分享地址
     * @param subjectId 学科  0 默认  1 电台  3 辅材  其他值不处理
     */
    @JavascriptInterface
    fun openTopicDetail(topicId:Long,subjectId:Int,shareUrl:String){
        Log.d("openTopicDetail",subjectId.toString())
        // The cast happens before subjectId is checked, so even an id that is ignored needs the
        // right activity type.
        val activity = context as PromotionWebviewActivity
        // Only 0, 1 and 3 open a topic, with an empty, 电台 or 辅材 label. Any other value does
        // nothing and gives no reply to the page.
        when(subjectId){
            0 -> TopicDetailActivity.open(activity, topicId, "")
            1 -> TopicDetailActivity.open(activity, topicId, "电台")
            3 -> TopicDetailActivity.open(activity, topicId, "辅材")
        }

    }

    /**
     * @param shareinfo 传分享内容
     */
    @JavascriptInterface
    fun setShare(shareinfo:String){
        (context as PromotionWebviewActivity).showShare(shareinfo)
    }

    @JavascriptInterface
    fun wakeShare(params:String){
        (context as PromotionWebviewActivity).wakeShare(params)
    }

    /**
     * h5调用登陆
     */
    @JavascriptInterface
    fun h5AdLogin(){
        // Opens login only for a logged-out user, with empty arguments, and nothing reports the
        // result back to the page.
        if (!LoginUserInfoHelper.getInstance().isLogin) {
            UserHelper.startDuiaLoginActivity(context, "", "")
        }
    }
}
