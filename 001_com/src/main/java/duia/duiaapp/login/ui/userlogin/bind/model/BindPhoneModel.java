/*
 * Asks the account server to send a binding code, and the result reaches the caller's callbacks
 * through deploy.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

/**
 * Bind step 0: sends a code to the phone to bind (sendType 1 SMS, 2 voice; purpose 3, binding).
 */
public class BindPhoneModel extends BaseModel<RestClassApi> implements IBindModel.IBindPhoneModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void obtainVCode(String phone, int type, MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
        // The step's send type goes in as the API's second argument and the fixed purpose 3 as the
        // third.
        deploy(getApi().obtainVerifyCode(phone, type, 3), callbacks);
    }
}
