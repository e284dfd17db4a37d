/*
 * Sends the request for a password-retrieval verification code: initApi obtains the REST service
 * from ServiceGenerator, and obtainVCode hands the service call, together with the caller's
 * callback, to the inherited deploy.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

public class RetrievePhoneModel extends BaseModel<RestClassApi> implements IRetrieveModel.IRegisterPhoneModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void obtainVCode(String phone, int sendType, MVPModelCallbacks<ObtainVcodeBackBean> callback){
        // The third argument is a fixed value on every request, while sendType comes from the
        // caller.
        deploy(getApi().obtainVerifyCode(phone,sendType,2),callback);
    }

}
