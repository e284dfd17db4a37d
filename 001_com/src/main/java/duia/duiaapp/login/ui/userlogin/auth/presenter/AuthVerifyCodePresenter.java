/*
 * Presenter for the verification-code step. VerifyCode checks the typed code against the typed
 * phone, and MsgCheck forwards a full message-check request built from its arguments. Each reports
 * success or failure to the view through its own pair of callbacks and shows a toast on failure,
 * with no local input checks first.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthVerifyCodeModel;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthView;

public class AuthVerifyCodePresenter extends BasePresenter<AuthVerifyCodeModel, AuthView.IAuthVerifyCode> {

    public AuthVerifyCodePresenter(AuthView.IAuthVerifyCode iAuthVerifyCodeView) {
        super(iAuthVerifyCodeView);
    }


    public void VerifyCode() {
        final String code = getView().getInputCode();
        getModel().validateVCode(getView().getInputPhone(), code, new MVPModelCallbacks<String>() {
            @Override
            public void onError(Throwable e) {
                // Both failure paths call VerifyCodeError; a transport error shows a generic
                // string, and a non-success reply shows the server's state info.
                getView().VerifyCodeError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onSuccess(String s) {
                // The code passed on is the one that was checked.
                getView().VerifyCodeSeccess(code);
            }

            @Override
            public void onException(BaseModel baseModel) {
                getView().VerifyCodeError();
                ToastHelper.showCenterMessage(baseModel.getStateInfo());
            }
        });
    }


    public void MsgCheck(String phoneNumber, String vCode, String uniqueType, String uniqueId, String userName,
                         String userPwd, String openId,String unionId,boolean isFirst) {
        // All arguments go to the model unchanged. Success hands the returned user info to
        // wxReplaceSeccess, and any failure calls wxReplaceError.
        getModel().msgCheck(phoneNumber, vCode, uniqueType, uniqueId, userName, userPwd, openId,unionId, isFirst, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                getView().wxReplaceError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                getView().wxReplaceSeccess(userInfoEntity);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Same split as in VerifyCode: generic text for transport errors and the server's
                // state info for rejected requests.
                getView().wxReplaceError();
                ToastHelper.showCenterMessage(baseModel.getStateInfo());
            }
        });
    }

    @Override
    protected AuthVerifyCodeModel createModel() {
        return new AuthVerifyCodeModel();
    }
}
