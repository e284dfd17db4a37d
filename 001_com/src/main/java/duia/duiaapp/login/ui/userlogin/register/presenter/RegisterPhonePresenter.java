/*
 * Drives the phone-number step: it checks the number entered in the view, then asks
 * RegisterPhoneModel to send a code and reports the outcome back to the view. Each failure path
 * calls the view's onError and shows a toast. A network failure shows a generic string resource,
 * and a server-side failure shows the server's state info.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;
import duia.duiaapp.login.ui.userlogin.register.model.RegisterPhoneModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterView;

public class RegisterPhonePresenter extends BasePresenter<RegisterPhoneModel,RegisterView.RegisterPhoneVcodeView>  {

    /**
     * The view is handed to BasePresenter and read back through getView.
     */
    public RegisterPhonePresenter(RegisterView.RegisterPhoneVcodeView view) {
        super(view);
    }

    @Override
    protected RegisterPhoneModel createModel() {
        return new RegisterPhoneModel();
    }
    /**
     * 获取验证码
     */
    public void obtainVCode(final int sendType) {
        // The number is checked locally first, so a malformed number never reaches the network.
        // Such a number gets a centred toast and onError, and the method returns.
        if(!CommonUtils.isMobileNO(getView().getInputPhone())){
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_errophone));
            getView().onError();
            return;
        }
        // The input is read again here, separately from the check above, and this second value is
        // the one captured for the request and the callback.
        final String phone = getView().getInputPhone();
        // Uses the overload that leaves the type to the model, which sends 1.
        getModel().obtainVCode(phone, sendType, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onError(Throwable e) {
                // Transport-level failure, for which there is no server message, so the generic
                // error string is shown.
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e( "login模块", "注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onError:" + e.getMessage());
            }

            @Override
            public void onSuccess(ObtainVcodeBackBean code) {
                // The phone the code was requested for is passed on, even if the input was
                // edited while waiting.
                getView().sucessToObtainVCode(phone,sendType);
                Log.e( "login模块", "注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onSuccess");
            }

            @Override
            public void onException(BaseModel model) {
                // The server answered with a failure state. Its state info is shown to the user as
                // it is.
                getView().onError();
                ToastHelper.showCenterMessage(model.getStateInfo());
                Log.e( "login模块", "注册-->获取验证码-->RegisterPhonePresenter-->obtainVCode-->onException:" + model.getStateInfo()
                );
            }
        });
    }
}
