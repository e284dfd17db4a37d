/*
 * Checks a retrieval verification code: initApi obtains the REST service, and validateVCode sends
 * phone and code to checkVcode, passing the call and callback to the inherited deploy.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;

public class RetrieveVcodeModel extends BaseModel<RestClassApi> implements IRetrieveModel.IRetrieveVerifyVcodeModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void validateVCode(String phone,String code, MVPModelCallbacks<String> callback){
        // Uses the same fixed third argument as the code request.
        deploy(getApi().checkVcode(phone,code,2),callback);
    }
}
