package duia.duiaapp.login.ui.userlogin.login.atlast;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.login.api.WauthLoginApi;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;

import unnamed.AppContextHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Finishes a login: stores the account, binds a pending WAuth identity to it, tells the app
 * ("<package>.loginSuccess" local broadcast, with the login screen's "scheme" bundle) and closes the login
 * screens; a login another app asked for (DUIA_AUTH_LOGIN) goes on to its confirm screen.
 */
public class LoginUserInfoManage {
    private static LoginUserInfoManage instance;

    public interface LoginOutOnSuccess {
        void outSuccess();
    }

    public static synchronized LoginUserInfoManage getInstance() {
        if (instance == null) {
            instance = new LoginUserInfoManage();
        }
        return instance;
    }

    public void setUserInfo(Activity activity, UserInfoEntity entity) {
        if (entity == null) {
            return;
        }
        LoginUserInfoHelper.getInstance().setUserInfo(entity);
        if (LoginConstants.mauthLoginBind) {
            WauthLoginApi.Companion.wauthBind(null);
        }
        sendLoginReceiver();
        loginEnd(activity);
    }

    public void loginEnd(Activity activity) {
        EventBus.getDefault().post(new LoginInSuccessMsg());
        if (activity != null) {
            // another app asked for this login: its confirm screen follows (the login screen is closed by now)
            if (LoginIntentHelper.getInstance().getBundle() != null
                    && !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_LOGIN"))) {
                activity.startActivity(new Intent(activity, DuiaAuthLoginActivity.class));
            }
            activity.finish();
        }
    }

    public static void sendLoginReceiver() {
        Intent intent = new Intent(AppContextHolder.getContext().getPackageName() + ".loginSuccess");
        if (LoginIntentHelper.getInstance().getBundle() != null) {
            intent.putExtra("scheme", LoginIntentHelper.getInstance().getBundle());
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /** Logs out locally and reports it. */
    public void loginOut(LoginOutOnSuccess callback) {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginConstants.is_register_login = false;
        if (callback != null) {
            callback.outSuccess();
        }
    }
}
