/*
 * Holds the registration contract for third-party users as a nested interface. AuthSetPWModel
 * implements it: it takes account details plus an avatar file and reports a UserInfoEntity through
 * callbacks.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;

import java.io.File;

import unnamed.IModel;

public class IAuthModel {
    public interface IRegisterUserRegistModel extends IModel {
        void thirdUserRegister(String phoneNum, String userPawdParam, String userNameParam, String source, String uniqueId, String uniqueCode, int userIdentify, String openidType, int isOSS, File imgFile, String schoolId, String username, MVPModelCallbacks<UserInfoEntity> mvpCallbacks);
    }

}
