/*
 * Network model for the verification-code step. One call checks a code against a phone number; the
 * other sends the full message-check request that returns user info. Both go to deploy with the
 * caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.model.IRegisterModel;

public class AuthVerifyCodeModel extends BaseModel<RestClassApi> implements IRegisterModel.IRegisterVerifyVcodeModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void validateVCode(String userPhone, String vcode, MVPModelCallbacks<String> mvpCallbacks) {
        // The trailing 1 is the same for every check; only the phone and the code come from the
        // caller.
        deploy(getApi().checkVcode(userPhone, vcode, 1), mvpCallbacks);
    }

    @Override
    public void msgCheck(String phoneNumber, String vCode, String uniqueType, String uniqueId, String userName, String userPwd, String openId,String unionId,boolean isFirst, MVPModelCallbacks<UserInfoEntity> mvpCallbacks) {
        deploy(getApi().msgCheck(phoneNumber, vCode, uniqueType, uniqueId, userName, userPwd, openId, unionId, isFirst), mvpCallbacks);

    }
}
