/*
 * Drives the verification-code step: it takes the phone and the entered code from the view, asks
 * RegisterVCodeModel to check them, and reports back. A match passes the checked code to
 * verifySucess. A failure shows a toast and then calls verifyError.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.model.RegisterVCodeModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterView;

/**
 * The model is built by createModel, and the view is the one passed to the constructor.
 */
public class RegisterVCodePresenter extends BasePresenter<RegisterVCodeModel,RegisterView.RegisterVerifyVcodeView>  {
    public RegisterVCodePresenter(RegisterView.RegisterVerifyVcodeView view) {
        super(view);
    }

    @Override
    protected RegisterVCodeModel createModel() {
        return new RegisterVCodeModel();
    }
    public void verifyVcode() {
        // The code is read once and captured, so the callback passes on the value that was sent.
        final String code = getView().getInputVcode();
        // The phone is read from the view at the moment of sending.
        getModel().validateVCode(getView().getPhone(), code, new MVPModelCallbacks<String>() {
            @Override
            public void onError(Throwable e) {
                // Network failure: the view is reset first, then the generic error string is
                // shown.
                getView().verifyError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e( "login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onError:" + e.getMessage());
            }

            @Override
            public void onSuccess(String success) {
                Log.e( "login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onSuccess:");
                // The code passed on is the one that was checked.
                getView().verifySucess(code);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // State -2 gets a fixed local message for a wrong code. Any other state shows the
                // server's state info as it is.
                if (baseModel.getState() == -2) {
                    ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_inputcode_error));
                } else {
                    ToastHelper.showCenterMessage(baseModel.getStateInfo());
                }
                // verifyError comes after the toast on this path, the reverse of the order in
                // onError.
                getView().verifyError();
                Log.e( "login模块", "注册-->验证验证码-->RegisterVCodePresenter-->VerifyVcode-->onException:" + baseModel.getStateInfo());
            }
        });
    }

}
