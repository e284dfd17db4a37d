/*
 * Wraps the account server calls shared by the code, password and device logins and by code
 * checks. Each method builds one request and hands it, with the caller's callbacks, to deploy,
 * which reports the outcome. The three login calls also send the app type and the unique id from
 * LoginConfigHelper.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

/**
 * The account server calls of the code and password logins.
 */
public class LoginMsgModel extends BaseModel<RestClassApi> {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    public void obtainVCode(String phone, int sendType, int type, MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // Note the order: the send channel, SMS or voice, comes before the code's purpose.
        deploy(getApi().obtainVerifyCode(phone, sendType, type), callbacks);
    }

    public void codeLogin(String phone, String code, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().verifyCodeLogin(phone, code, Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId()), callbacks);
    }

    public void passWordLogin(String account, String password, MVPModelCallbacks<UserInfoEntity> callbacks) {
        // Besides the app type and device id, the password call passes two fixed arguments around
        // the password as they stand.
        deploy(getApi().passWordLogin(account, 1, password, Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId(), 1), callbacks);
    }

    public void deviceLogin(String phone, String code, MVPModelCallbacks<UserInfoEntity> callbacks) {
        // Takes the same arguments as codeLogin but goes through the device-verification endpoint.
        deploy(getApi().deviceVerifyLogin(phone, code, Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId()), callbacks);
    }

    /** Checks a code sent to phone for the purpose type (1 register). */
    public void checkVcode(String phone, String code, int type, MVPModelCallbacks<String> callbacks) {
        deploy(getApi().checkVcode(phone, code, type), callbacks);
    }
}
