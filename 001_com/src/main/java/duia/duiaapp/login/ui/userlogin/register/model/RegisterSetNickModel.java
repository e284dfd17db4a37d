/*
 * Checks whether a nickname is taken and sends the final registration request, each by handing a
 * RestClassApi call and the caller's callbacks to deploy.
 */
package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

import java.util.List;

/**
 * Class desc:设置昵称
 */
public class RegisterSetNickModel extends BaseModel<RestClassApi> implements
        IRegisterModel.IRegisterSetNickModel
,IRegisterModel.IRegisterUserRegistModel
{
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void checkNick(String nickName,MVPModelCallbacks<List<String>> callbacks) {
        // Builds its own service through ServiceGenerator here instead of using getApi.
        deploy(ServiceGenerator.getService(RestClassApi.class).checkNick(nickName),callbacks);
    }

    @Override
    public void userRegister(String userName, String passWord, String nickName, String source, String uniqueNo, String client,int p,MVPModelCallbacks<UserInfoEntity> callbacks) {
        // All seven values go to usersRegist unchanged and in the same order. The presenter passes
        // 1 as p.
        deploy(getApi().usersRegist(userName,passWord,nickName,source,uniqueNo,client,p),callbacks);
    }
}
