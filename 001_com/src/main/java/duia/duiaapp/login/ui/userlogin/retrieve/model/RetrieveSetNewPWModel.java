/*
 * Submits the new password for the retrieval flow: initApi obtains the service from
 * ServiceGenerator, and setNewPW passes phone, code and new password unchanged to
 * forgetUserPassWord, handing that call and the callback to deploy.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;

public class RetrieveSetNewPWModel extends BaseModel<RestClassApi> implements IRetrieveModel.IRetrieveSetNewPWModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void setNewPW(String phone,String code,String newpw, MVPModelCallbacks<String> callback){
        deploy(getApi().forgetUserPassWord(phone,code,newpw),callback);
    }
}
