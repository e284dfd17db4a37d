/*
 * Drives the final retrieval step: setNewPW validates the password typed in the view and, if it
 * passes, sends phone, code and password through RetrieveSetNewPWModel. Success calls the view's
 * NewPWsetSucce. An exception result or a transport error calls onError and shows a toast, the
 * first with the result model's state text and the second with a fixed string.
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
import duia.duiaapp.login.ui.userlogin.retrieve.model.RetrieveSetNewPWModel;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveView;

public class RetrieveSetNewPWPresenter extends BasePresenter<RetrieveSetNewPWModel,RetrieveView.RetrieveSetNewPWView> {


    public RetrieveSetNewPWPresenter(RetrieveView.RetrieveSetNewPWView view) {
        super(view);
    }

    public void setNewPW() {
        // Accepts a password of 8 to 20 characters inclusive that CommonUtils.isOKPW also
        // approves; for example 7 or 21 characters is rejected before isOKPW runs, and a null or
        // empty value stops at isEmpty, so length() is never called on null.
        if (TextUtils.isEmpty(getView().getNewPW()) || getView().getNewPW().length() < 8 || getView().getNewPW().length() > 20|| !com.evdanix.tool_core.utils.CommonUtils.isOKPW(getView().getNewPW())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erronlength));
            getView().onError();
        }else {
            // Phone and code are read from the view at send time and must already hold the values
            // from the earlier steps, since nothing here checks them.
            getModel().setNewPW(getView().getPhone(),getView().getCode(), getView().getNewPW(), new MVPModelCallbacks<String>() {
                @Override
                public void onSuccess(String sReturnEntity0) {
                    Log.e("login模块","忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onSuccess");
                    getView().NewPWsetSucce();
                }

                @Override
                public void onException(BaseModel exceptionResultModel) {
                    getView().onError();
                    ToastHelper.showCenterMessage(exceptionResultModel.getStateInfo());
                    Log.e("login模块","忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onException:"+exceptionResultModel.getStateInfo());
                }

                @Override
                public void onError(Throwable errorMessage) {
                    getView().onError();
                    Log.e("login模块","忘记密码-->设置新密码-->RetrieveSetNewPWPresenter-->setNewPW-->onError:"+errorMessage.getMessage());
                    ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                }
            });
        }
    }

    @Override
    protected RetrieveSetNewPWModel createModel() {
        return new RetrieveSetNewPWModel();
    }

}
