/*
 * Network model for the phone step. It builds the RestClassApi service and hands each request,
 * with the caller's callbacks, to the inherited deploy. It serves both the nickname check and
 * sending a verification code.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;
import duia.duiaapp.login.ui.userlogin.register.model.IRegisterModel;

import java.util.List;

public class AuthPhoneModel extends BaseModel<RestClassApi> implements IRegisterModel.IRegisterPhoneModel, IRegisterModel.IRegisterSetNickModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void checkNick(String nick, MVPModelCallbacks<List<String>> mvpCallbacks) {
        deploy(getApi().checkNick(nick), mvpCallbacks);
    }

    @Override
    public void obtainVCode(String phone, int smsType, MVPModelCallbacks<ObtainVcodeBackBean> mvpCallbacks) {
        // The three-argument form always asks for code type 1; the four-argument form below lets
        // the caller choose it.
        deploy(getApi().obtainVerifyCode(phone, smsType, 1), mvpCallbacks);
    }

    @Override
    public void obtainVCode(String phone, int smsType, int vcodeType, MVPModelCallbacks<ObtainVcodeBackBean> mvpCallbacks) {
        deploy(getApi().obtainVerifyCode(phone, smsType, vcodeType), mvpCallbacks);
    }
}
