/*
 * Drives the device-confirmation screen in two calls: sendCode asks the server for a code for the
 * view's phone, and changeLogin logs in through the device login call with that phone and the
 * typed code. Each outcome goes back to the view, success with the send type or the account,
 * failure after a toast.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginView;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import unnamed.AppContextHolder;

/**
 * Confirms this device for a single-sign-on account: a code goes to the account's mobile, and the login is
 * made with it.
 */
public class LoginIdentityVerifyPresenter extends BasePresenter<LoginMsgModel, LoginView.ILoginIdentityVerify> {

    public LoginIdentityVerifyPresenter(LoginView.ILoginIdentityVerify view) {
        super(view);
    }

    @Override
    protected LoginMsgModel createModel() {
        return new LoginMsgModel();
    }

    /** sendType 1 SMS, 2 voice. */
    public void sendCode(final int sendType) {
        // Purpose 11 is the login code, and the phone comes from the view, not from a field here.
        getModel().obtainVCode(getView().getInputPhone(), sendType, 11, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean bean) {
                // sendType is handed back so the view knows whether SMS or voice went out.
                getView().sendCodeSucess(sendType);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().sendCodeError();
            }

            @Override
            public void onException(BaseModel model) {
                // The server's state text is preferred; the generic message stands in only when no
                // model came back.
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().sendCodeError();
            }
        });
    }

    public void changeLogin() {
        getModel().deviceLogin(getView().getInputPhone(), getView().getInputCode(), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                // The account is passed on unchanged, and storing it and closing the screens is
                // left to the view.
                getView().changeLoginSucess(entity);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().changeLoginError();
            }

            @Override
            public void onException(BaseModel model) {
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().changeLoginError();
            }
        });
    }
}
