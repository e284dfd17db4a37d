package duia.duiaapp.login.ui.userlogin.login.loginsetting;

import android.app.Activity;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;

/**
 * Signs in the account a registration just made: stores it as the logged-in user and tells the app (the
 * "loginSuccess" broadcast); the caller then closes the registration screens.
 */
public class PublicLoginInitDataUtils {
    private static PublicLoginInitDataUtils instance;

    public static synchronized PublicLoginInitDataUtils getInstance() {
        if (instance == null) {
            instance = new PublicLoginInitDataUtils();
        }
        return instance;
    }

    public void insertAuthorityMsg(Activity activity, UserInfoEntity entity) {
        if (entity == null) {
            return;
        }
        LoginUserInfoHelper.getInstance().setUserInfo(entity);
        LoginConstants.is_register_login = true;
        LoginUserInfoManage.sendLoginReceiver();
    }
}
