/*
 * Binds a phone number or a Weixin account to an existing user through the REST API. The base
 * model builds the API once through initApi, and each method hands its request and the caller's
 * callbacks to the base class's deploy.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.BindWeixinEntity;

/**
 *
 * ClassName: BindVcodeModel
 * Description:
 */
public class BindVcodeModel extends BaseModel<RestClassApi> implements IBindModel.IBindVcodeModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }
    /**
     *绑定微信
     */
    @Override
    public void bindWeixin(int userId, int apptype, String wxOpenid, String unionid, String userName,MVPModelCallbacks<BindWeixinEntity> callbacks) {
          deploy(getApi().bindWeixin(userId,apptype,wxOpenid,unionid,userName), callbacks);
    }
    /**
     * 绑定手机号接口
     * @param userId
     * @param mobile
     * @param smsVCode
     */

    @Override
    public void verify(int userId,String mobile,String smsVCode,MVPModelCallbacks<String> callbacks) {
        // Verification sends the mobile and SMS code to the bindPhone endpoint.
        deploy(getApi().bindPhone(userId,mobile,smsVCode), callbacks);
    }
}
