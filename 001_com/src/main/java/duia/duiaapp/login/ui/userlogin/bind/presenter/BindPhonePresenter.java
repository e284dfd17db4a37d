/*
 * Drives the first binding step: checks the phone number typed in the view, asks the model for an
 * SMS code, and reports the result back to the view. A bad number stops before any request is
 * made; on success the view gets the number and the code type so it can move on to the code step.
 * Every failure ends in the view's onError, after a toast and, for request failures, a log line.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.model.BindPhoneModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindView;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

/**
 *
 * ClassName: BindPhonePresenter
 * Description:绑定手机号presenter
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneModel, BindView.IBindPhoneView> {

    public BindPhonePresenter(BindView.IBindPhoneView view) {
        super(view);
    }

    @Override
    protected BindPhoneModel createModel() {
        return new BindPhoneModel();
    }

    /**
     * 绑定手机号区验证码
     * @param type
     */
    public  void sendCode(final int type) {
        // The number is validated before anything else; an invalid one shows a toast and calls
        // onError without contacting the server.
        if (!CommonUtils.isMobileNO(getView().getInputphone())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_errophone));
            getView().onError();
            return;
        }
        // The phone number the code was sent to is what gets passed on.
        final String phone = getView().getInputphone();
        getModel().obtainVCode(phone, type, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "绑定手机号-->BindPhonePresenter-->sendCode-->onError:" + e.getMessage());

            }

            @Override
            public void onException(BaseModel model) {
                // State -5 gets a fixed message saying the phone is already registered; any other
                // state shows the server's own stateInfo.
                if(model.getState()==-5) {
                    ToastHelper.showCenterMessage("手机号已注册,请用手机号登录后绑定");
                }else{
                    ToastHelper.showCenterMessage(model.getStateInfo());
                }
                getView().onError();
                Log.e("login模块", "绑定手机号-->BindPhonePresenter-->sendCode-->onException:" + model.getStateInfo());
            }

            @Override
            public void onSuccess(ObtainVcodeBackBean obtainVcodeBackBean) {
                // type is echoed back unchanged, so the view can tell which kind of code request
                // succeeded.
                getView().sendSucess(phone,type);
            }
        });
    }
}
