/*
 * Drives the code-check step: verifyCode reads phone and code from the view and, when both are
 * non-empty, sends them through RetrieveVcodeModel. Success calls verifySucce with the code. An
 * exception result or a transport error calls verifyError and shows a toast, with the result
 * model's state text or a fixed string respectively.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrieveVcodeModel;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveView;

public class RetrieveVcodePresenter extends BasePresenter<RetrieveVcodeModel, RetrieveView.RetrieveVcodeView> {

    public RetrieveVcodePresenter(RetrieveView.RetrieveVcodeView view) {
        super(view);
    }


    public void verifyCode() {
        // If either field is null or empty the method returns with no request, toast or view
        // callback, unlike the other steps, which call onError.
        if (!TextUtils.isEmpty(getView().getInputPhone()) && !TextUtils.isEmpty(getView().getInputCode())) {
            final String inputCode = getView().getInputCode();
            // The phone is read again here rather than captured, and unlike the code it is not
            // passed to the success callback.
            getModel().validateVCode(getView().getInputPhone(), inputCode, new MVPModelCallbacks<String>() {


                @Override
                public void onSuccess(String sReturnEntity0) {
                    Log.e("login模块","忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onSuccess");
                    // The code passed on is the one captured when the request was sent.
                    getView().verifySucce(inputCode);
                }

                @Override
                public void onException(BaseModel exceptionResultModel) {
                    getView().verifyError();
                    ToastHelper.showCenterMessage(exceptionResultModel.getStateInfo());
                    Log.e("login模块","忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onException:"+exceptionResultModel.getStateInfo());
                }

                @Override
                public void onError(Throwable errorMessage) {
                    // Both failure paths report through verifyError, not onError.
                    getView().verifyError();
                    ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块","忘记密码-->验证验证码-->RetrieveVcodePresenter-->verifySucce-->onError:"+errorMessage.getMessage());

                }

            });
        }
    }

    @Override
    protected RetrieveVcodeModel createModel() {
        return new RetrieveVcodeModel();
    }

}
