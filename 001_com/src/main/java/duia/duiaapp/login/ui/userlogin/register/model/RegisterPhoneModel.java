/*
 * Requests an SMS verification code for a phone number through the REST API that initApi builds.
 * Both overloads trim the number and hand the resulting call, with the caller's callbacks, to
 * deploy from BaseModel.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

/**
 * Class desc:获取验证码
 */
public class RegisterPhoneModel extends BaseModel<RestClassApi> implements IRegisterModel.IRegisterPhoneModel {

    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    /**
     * 获取验证码
     * @param mobile 手机号
     * @param callbacks 返回数据
     */
    @Override
    public void obtainVCode(String mobile, int sendType,MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // The short overload always sends 1 as the type. A null mobile throws at trim.
        deploy(getApi().obtainVerifyCode(mobile.trim(),sendType,1),callbacks);
    }

    /**
     * 获取验证码，可指定类型
     * @param mobile   手机号
     * @param callbacks 返回数据
     */
    @Override
    public void obtainVCode(String mobile, int sendType, int type,MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // Same request, but the caller chooses the type.
        deploy(getApi().obtainVerifyCode(mobile.trim(),sendType,type),callbacks);
    }
}
