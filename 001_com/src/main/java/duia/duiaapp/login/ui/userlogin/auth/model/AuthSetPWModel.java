/*
 * Network model for the last registration step of a third-party account. It turns the avatar file
 * into a PNG request body and sends it with the user's details to the V2 register endpoint through
 * deploy. The result goes to the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AuthSetPWModel extends BaseModel<RestClassApi> implements IAuthModel.IRegisterUserRegistModel {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    @Override
    public void thirdUserRegister(String phoneNum, String userPawd, String userName, String source, String uniqueId, String uniqueCode, int userIdentify, String openidType, int isOSS, File userHeadImg, String schoolId, String username, MVPModelCallbacks<UserInfoEntity> mvpCallbacks) {
        // The file is sent with media type image/png whatever its real format, and OkHttp rejects
        // a null file, so an image must be supplied.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("image/png"), userHeadImg);
        deploy(getApi().otherUsersRegistV2(phoneNum, userPawd, userName, source, uniqueId, uniqueCode, userIdentify, openidType,
                isOSS, requestBody, schoolId, username, Constants.APPTYPE, 1), mvpCallbacks);
    }
}
