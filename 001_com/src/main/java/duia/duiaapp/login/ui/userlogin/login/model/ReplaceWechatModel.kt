/*
 * Supplies the replace-WeChat model with a RestClassApi service that initApi obtains from
 * ServiceGenerator.
 */
package duia.duiaapp.login.ui.userlogin.login.model

import com.evdanix.tool_core.base.basemvp.BaseModel
import com.evdanix.tool_core.net.ServiceGenerator

import duia.duiaapp.login.api.RestClassApi

class ReplaceWechatModel :ILoginModel.IReplaceWechatModel, BaseModel<RestClassApi>() {
    override fun initApi(): RestClassApi =ServiceGenerator.getService(RestClassApi::class.java)
}
