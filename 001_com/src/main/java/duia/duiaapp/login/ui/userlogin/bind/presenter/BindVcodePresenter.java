/*
 * Handles the code step of binding: sends the user id, phone and SMS code from the view for
 * verification and, once the phone is bound, binds the Weixin account whose ids are held in
 * LoginConstants. The view hears either verifySuccess or verifyError. The Weixin bind's outcome is
 * not passed on to the view.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.ui.userlogin.bind.model.BindVcodeModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindView;

/**
 *
 * ClassName: BindVcodePresenter
 * Description:绑定通过验证码创建账号
 */
public class BindVcodePresenter extends BasePresenter<BindVcodeModel, BindView.IBindVcodeView>  {

    public BindVcodePresenter(BindView.IBindVcodeView view) {
        super(view);
    }

    @Override
    protected BindVcodeModel createModel() {
        return new BindVcodeModel();
    }

    /**
     * 绑定微信
     */
    public void bindWeixin(){
            // Skipped unless both OpenId and Unionid are non-empty; the user id here comes from
            // the logged-in user helper, not from the view.
            if (!TextUtils.isEmpty(LoginConstants.OpenId) && !TextUtils.isEmpty(LoginConstants.Unionid)) {
                getModel().bindWeixin( LoginUserInfoHelper.getInstance().getUserId(), Constants.APPTYPE,LoginConstants.OpenId,LoginConstants.Unionid,LoginConstants.ThirdNickName, new MVPModelCallbacks<BindWeixinEntity>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(BindWeixinEntity bindWeixinEntity) {

                    }
                    @Override
                    public void onException(BaseModel baseModel) {
                    }
                });
            }
    }
    /**
     * 验证码绑定手机号接口
     */
    public void verifyCode() {
        // Captured once so verifySuccess reports the code that was actually sent, even if the
        // input changes meanwhile.
        final String code = getView().getInputCode();
        getModel().verify(getView().getUserId(), getView().getInputPhone(), code, new MVPModelCallbacks<String>() {
            @Override
            public void onError(Throwable e) {
                // Both failure kinds call verifyError; a transport error shows a generic message
                // while a server-reported one shows its stateInfo.
                getView().verifyError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "绑定手机号-->验证验证码->BindVcodePresenter-->verifyCode-->onError:" + e.getMessage());
            }

            @Override
            public void onException(BaseModel baseModel) {
                getView().verifyError();
                ToastHelper.showCenterMessage(baseModel.getStateInfo());
                Log.e("login模块", "绑定手机号-->验证验证码->BindVcodePresenter-->verifyCode-->onException:" + baseModel.getStateInfo());
            }
            @Override
            public void onSuccess(String s) {
                // The Weixin bind starts only after the phone bind succeeded, and before the view
                // is told.
                bindWeixin();//绑定微信
                getView().verifySuccess(code);
            }
        });
    }
}
