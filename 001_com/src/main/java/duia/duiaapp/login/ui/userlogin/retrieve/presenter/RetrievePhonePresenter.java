/*
 * Drives the first retrieval step: sendCode reads the phone from the view, rejects it locally if
 * CommonUtils.isMobileNO fails, and otherwise asks the RetrievePhoneModel built in createModel to
 * send a code. Success goes to the view's sendSucce with the phone and send type. An exception
 * result or a transport error both call the view's onError and show a toast, the first with the
 * result model's state text and the second with a fixed resource string.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrievePhoneModel;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveView;

public class RetrievePhonePresenter extends BasePresenter<RetrievePhoneModel, RetrieveView.RetrievePhoneView> {


    public RetrievePhonePresenter(RetrieveView.RetrievePhoneView view) {
        super(view);

    }

    //获取验证码
    public void sendCode(final int sendType) {
        // When this check fails no request goes out, and the view gets onError right after the
        // toast.
        if (!com.evdanix.tool_core.utils.CommonUtils.isMobileNO(getView().getInputPhone())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_errophone));
            getView().onError();
        } else {
            // Captured in a final local so the anonymous callback can reach it.
            final String phone = getView().getInputPhone();
            getModel().obtainVCode(phone, sendType, new MVPModelCallbacks<ObtainVcodeBackBean>() {
                @Override
                public void onSuccess(ObtainVcodeBackBean sReturnEntity0) {
                    Log.e("login模块","忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onSuccess");
                    // The number the code was sent to is reported, even if the input was edited
                    // during the request.
                    getView().sendSucce(phone,sendType);
                }

                @Override
                public void onException(BaseModel exceptionResultModel) {
                    getView().onError();
                    // Shows the text carried by the exception result model as-is.
                    ToastHelper.showCenterMessage(exceptionResultModel.getStateInfo());
                    Log.e("login模块","忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onException:"+exceptionResultModel.getStateInfo());
                }

                @Override
                public void onError(Throwable errorMessage) {
                    getView().onError();
                    // Transport failures show a fixed message rather than the throwable's text,
                    // which only goes to the log.
                    ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块","忘记密码-->发送验证码-->RetrievePhonePresenter-->obtainVCode-->onError:"+errorMessage.getMessage());
                }
            });
        }
    }

    @Override
    protected RetrievePhoneModel createModel() {
        return new RetrievePhoneModel();
    }




}
