/*
 * Checks an entered verification code against a phone number, and sends msgCheck requests. Each
 * builds a RestClassApi call and passes it to deploy with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Class desc:验证码
 */
public class RegisterVCodeModel extends BaseModel<RestClassApi> implements
        IRegisterModel.IRegisterVerifyVcodeModel {

    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    /**
     * 验证验证码
     */
    @Override
    public void validateVCode(String phone, String vcode, MVPModelCallbacks<String> callbacks) {
        // The third argument to checkVcode is always 1.
        deploy(getApi().checkVcode(phone,vcode,1),callbacks);
    }
    @Override
    public void msgCheck(String username, String mobile,String password,String nikename,String source,String uniqueStr,String channel,String mobileCheckCode,boolean type,MVPModelCallbacks<UserInfoEntity> callbacks) {
        // Forwards all nine values to msgCheck in the order received.
        deploy(getApi().msgCheck(username,mobile,password,nikename,source,uniqueStr,channel,mobileCheckCode,type),callbacks);
    }
}
