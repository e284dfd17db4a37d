/*
 * Checks that account and password were typed, then logs in through LoginMsgModel; on success the
 * view's LoginSucce gets the account with the typed password set. A refusal with state -4 goes to
 * singleSignOn, and other refusals toast and call loginError.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginView;

import unnamed.AppContextHolder;

/**
 * Login with account and password. A refused login is reported to the view (loginError), which counts it.
 */
public class LoginPWPresenter extends BasePresenter<LoginMsgModel, LoginView.ILoginPWView> {

    public LoginPWPresenter(LoginView.ILoginPWView view) {
        super(view);
    }

    @Override
    protected LoginMsgModel createModel() {
        return new LoginMsgModel();
    }

    public void passWordLogin() {
        String account = getView().getInputAccount();
        String password = getView().getInputPw();
        // Either field empty stops here with a toast and no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            return;
        }
        getModel().passWordLogin(account, password, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                // the server's answer has no password: the account keeps the one typed (UserHelper.PASSWORD reads it)
                entity.setPassword(password);
                getView().LoginSucce(entity);
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure only toasts, so it is not reported through loginError and
                // not counted.
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                if (model != null && model.getState() == -4) {
                    getView().singleSignOn(-4, (UserInfoEntity) model.getResInfo());
                    // Returns before loginError, so a single-sign-on answer is not counted as a
                    // refused login.
                    return;
                }
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().loginError();
            }
        });
    }
}
