/*
 * Backs the code login with three server flows, each reading its input from the view: sendCode
 * requests a code, msgLogin logs in with it, and verifyCode checks a registration code for a phone
 * with no account. Input is checked locally first, and results and failures go back to the view,
 * often after a toast.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginView;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import unnamed.AppContextHolder;

/**
 * Login with a verification code: sends the code to the typed phone and logs in with the typed code.
 */
public class LoginMsgPresenter extends BasePresenter<LoginMsgModel, LoginView.ILoginVerificationView> {

    public LoginMsgPresenter(LoginView.ILoginVerificationView view) {
        super(view);
    }

    @Override
    protected LoginMsgModel createModel() {
        return new LoginMsgModel();
    }

    /** codeType 1 SMS, 2 voice; type is the code's purpose (11 login). */
    public void sendCode(final int codeType, final int type) {
        String phone = getView().getInputPhone();
        // A malformed number is refused before any request; sendError still gets codeType and type
        // so the view can reset the matching button.
        if (!CommonUtils.isMobileNO(phone)) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_errophone));
            getView().sendError(codeType, type);
            return;
        }
        getModel().obtainVCode(phone, codeType, type, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean bean) {
                // Both values are echoed back, so one callback serves SMS and voice and every
                // purpose.
                getView().sendSucess(codeType, type);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().sendError(codeType, type);
            }

            @Override
            public void onException(BaseModel model) {
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().sendError(codeType, type);
            }
        });
    }

    public void msgLogin() {
        String code = getView().getInputCode();
        // A null code or one shorter than six characters ends with a toast only: no request is
        // sent and the view is not called.
        if (code == null || code.length() < 6) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_inputcode_error));
            return;
        }
        getModel().codeLogin(getView().getInputPhone(), code, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                getView().codeLoginSucess(entity);
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure only toasts, and the view gets no callback.
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                // State -4 is not toasted; instead the answer's resInfo, cast to UserInfoEntity,
                // goes to the view's singleSignOn.
                if (model != null && model.getState() == -4) {
                    getView().singleSignOn(-4, (UserInfoEntity) model.getResInfo());
                } else {
                    ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                }
            }
        });
    }

    /**
     * The phone got a registration code (it has no account yet): checks the typed code, and a right code
     * takes the user on to registration with phone and code.
     */
    public void verifyCode() {
        // Kept final so the callback forwards the very phone and code that were checked, even if
        // the fields change while the request runs.
        final String phone = getView().getInputPhone();
        final String code = getView().getInputCode();
        if (code == null || code.length() < 6) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_inputcode_error));
            getView().loginError();
            return;
        }
        // Purpose 1 is registration, matching the code the phone was sent.
        getModel().checkVcode(phone, code, 1, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
                // Nothing is stored here; the view takes phone and code on to registration.
                getView().verifyCode2Register(phone, code);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                // Every failure path of this check, local or remote, ends in loginError.
                getView().loginError();
            }

            @Override
            public void onException(BaseModel model) {
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
                getView().loginError();
            }
        });
    }
}
