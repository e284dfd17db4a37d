/*
 * Helpers for the XiaoNeng customer service: resolving the setting id, recording an unread-message
 * count and broadcasting it, and opening a chat entry chosen by online config.
 * startXiaoNengActivity first saves the consultation context to prefs and then branches on the
 * learning_consultant and xnType config values.
 */
@file:JvmName("XiaoNengHelper")

package unnamed

import android.content.Context
import android.content.Intent
import com.badoo.mobile.util.WeakHandler
import com.evdanix.bang.utils.CrmUtils
import com.evdanix.duiba.base_core.eventbus.CustomerServiceNewMessageEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.xn.PrefsHelper
import com.evdanix.xntongji.XnTongjiUtils
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import org.greenrobot.eventbus.EventBus

/**
 * 获取小能setting id
 */
fun getXnSeetingId(context: Context, comId: String): String {
    // A non-empty comId is returned as is and the online config is never read; with an empty comId
    // the config value is used, and an empty config value falls back to the fixed id.
    var id = ""
    if (comId.isNotEmpty()){
        id = comId
    }else{
        id = OnlineConfigAgent.getInstance().getConfigParams(context, "xiaoneng_id_9069")
        if (id.isEmpty()){
            id = if (ApiEnvHelper.API_ENV == "test"){
                "YOUR_XIAONENG_TEST_SETTING_ID"
            }else{
                "YOUR_XIAONENG_SETTING_ID"
            }
        }
    }
    return id
}


/**
 * 接收到消息
 */
fun onConsumerServiceClintNewReadMessage(context: Context, num: Int, weakHandler: WeakHandler? = null) {
    val spf = context.getSharedPreferences("XIAONENG_DATA", Context.MODE_PRIVATE)
    // The count is stored under a key that includes the current SKU id, so each SKU keeps its own
    // count; commit writes synchronously before the broadcast below.
    spf.edit().putInt(XiaoNengConstants.MSG_CONUNT + "@" + SkuHelper.SKU_ID_CURRENT, num).commit()

    //通知展示小能tip
    val intent: Intent
    // A positive count sends the show-tips action, and zero or a negative count sends the
    // hide-tips action; both carry the count as "total".
    if (num > 0) {
        intent = Intent()
        intent.action = XiaoNengConstants.getLivingSdkReceiverAction(context, XiaoNengConstants.LIVING_SDK_XNTIPS)
    } else {
        intent = Intent()
        intent.action = XiaoNengConstants.getLivingSdkReceiverAction(context, XiaoNengConstants.LIVING_SDK_GONETIPS)
    }
    intent.putExtra("total", num)
    context.sendBroadcast(intent)

    //更新小能消息总集合
    if (weakHandler != null) {
        // With a handler, the static count update and the three posts run later on the handler's
        // thread; without one, they run at once on the caller's thread, in the same order.
        weakHandler.post {
            NewMessageEvent.NEW_NESSAGE_NUM = num
            EventBus.getDefault().post(NewMessageEvent())
            RxBus.getDefault().post(NewMessageEvent().newMessageNum)
            EventBus.getDefault().post(CustomerServiceNewMessageEvent(num))
        }
    } else {
        NewMessageEvent.NEW_NESSAGE_NUM = num
        EventBus.getDefault().post(NewMessageEvent())
        RxBus.getDefault().post(NewMessageEvent().newMessageNum)
        EventBus.getDefault().post(CustomerServiceNewMessageEvent(num))
    }
}


fun settingWeChatConsumerServiceWeb(context: Context) {
    val appType: Int
    val debug = ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE
    appType = if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
        2
    } else {
        1
    }

    val userId = if (UserHelper.USERID > 0) UserHelper.USERID.toString() else "-1"

    val serialNumber = XnTongjiUtils.getSerialNumber(context, CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)

    val payram = "?skuId=" + SkuHelper.SKU_ID_CURRENT + "&appType=" + AppTypeHelper.APP_TYPE + "&channel=" +
            ChannelHelper().getChannel(context) + "&scene=" + CustomerServiceHelper2.NEWEST_SCENE + "&position=" +
            CustomerServiceHelper2.NEWEST_POSITION + "&deviceId=" + XnTongjiUtils.getDeciceId(context) +
            "&serialNumber=" + serialNumber + "&userId=" + userId + "&idfaOrImei=" + XnTongjiUtils.getIMEI(context) + "&debug=" + debug + "&mobile=" + (LoginUserInfoHelper.getInstance().userInfo?.mobile
            ?: "-1")

}

/**
 * learning_consultant为4时跳转新客服，否则xnType为3时跳转微客满
 */
fun startXiaoNengActivity(context: Context,
                          isZfbVip: Boolean = true,
                          levlID: Int? = null,
                          scence: String? = null) {
    // Read before the prefs below are written, but checked only after all of them are saved.
    val learning_consultant = OnlineConfigAgent.getInstance().getConfigParams(context, "learning_consultant")
    // The chat screens record the consultation with this context (XnTongjiCall.consultation).
    val userInfo = if (LoginUserInfoHelper.getInstance().isLogin) LoginUserInfoHelper.getInstance().userInfo else null
    // These prefs are written on every call, before either branch, so they are stored even when no
    // screen is opened.
    PrefsHelper.saveIntegerData(context, "skuId", SkuHelper.SKU_ID_CURRENT)
    PrefsHelper.saveStringData(context, "scene", scence ?: "")
    // The position is derived from the scene by CrmUtils.filterScene, which also receives null
    // when no scene is given.
    PrefsHelper.saveStringData(context, "position", CrmUtils.filterScene(scence))
    PrefsHelper.saveStringData(context, "time", System.currentTimeMillis().toString())
    // Logged-out users are saved with "-1" as the user id and the mobile.
    PrefsHelper.saveStringData(context, "userId", if (userInfo != null) userInfo.id.toString() else "-1")
    PrefsHelper.saveStringData(context, "mobile", userInfo?.mobile ?: "-1")
    // A missing or non-numeric config value is saved as 1; for example, "3" is saved as 3 and ""
    // as 1.
    PrefsHelper.saveIntegerData(context, "xnType", OnlineConfigAgent.getInstance().getConfigParams(context, "xnType").toIntOrNull() ?: 1)

    // When learning_consultant is "4", this branch always returns, even without a level id or if
    // isUpStat is false, so xnType is never checked.
    if (learning_consultant.isNotEmpty() && learning_consultant == "4") {
        val customerServiceTitle = OnlineConfigAgent.getInstance().getConfigParams(
                context, "customer_service_title")
        //跳转到新客服
        if (levlID != null && CustomerServiceLauncher.isUpStat(levlID)) {
            val customerServiceTypeNumber = CrmUtils.filterScene(scence)
            CustomerServiceLauncher.startCustomerServiceActivity(context, levlID, scence, customerServiceTypeNumber, customerServiceTitle)
        }
        return
    }

    // Read again as a string; only the exact value "3" triggers the call, which uses the
    // application context rather than the context passed in, and any other value does nothing.
    val xntype = OnlineConfigAgent.getInstance().getConfigParams(context, "xnType")
    if (xntype == "3") {//微客满
        settingWeChatConsumerServiceWeb(ApplicationHelper.mAppContext)
    }
}
