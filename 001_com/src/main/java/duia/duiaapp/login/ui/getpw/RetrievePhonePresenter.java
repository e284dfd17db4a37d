package duia.duiaapp.login.ui.getpw;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import unnamed.AppContextHolder;

/**
 * Forgot / change password: sends a code (purpose 2) to the phone, then sets the new password with it.
 */
public class RetrievePhonePresenter extends BasePresenter<RetrievePhonePresenter.Model, RetrieveView.RetrievePhoneView> {

    public static class Model extends com.evdanix.tool_core.base.basemvp.BaseModel<RestClassApi> {
        @Override
        protected RestClassApi initApi() {
            return ServiceGenerator.getService(RestClassApi.class);
        }

        void obtainVCode(String phone, int sendType, MVPModelCallbacks<ObtainVcodeBackBean> callbacks) {
            deploy(getApi().obtainVerifyCode(phone, sendType, 2), callbacks);
        }

        void forgetPassWord(String phone, String password, String code, MVPModelCallbacks<String> callbacks) {
            deploy(getApi().forgetUserPassWord(phone, code, password), callbacks);
        }
    }

    public RetrievePhonePresenter(RetrieveView.RetrievePhoneView view) {
        super(view);
    }

    @Override
    protected Model createModel() {
        return new Model();
    }

    /** sendType 1 SMS, 2 voice. */
    public void sendCode(final int sendType) {
        final String phone = getView().getInputPhone();
        if (!CommonUtils.isMobileNO(phone)) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_errophone));
            getView().onError();
            return;
        }
        getModel().obtainVCode(phone, sendType, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onSuccess(ObtainVcodeBackBean bean) {
                getView().sendSucce(phone, sendType);
            }

            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                getView().onError();
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }

    public void forgetPassWord(String phone, String password, String code) {
        if (!CommonUtils.isMobileNO(phone)) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_errophone));
            getView().onError();
            return;
        }
        getModel().forgetPassWord(phone, password, code, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
                getView().forgetSuccess();
            }

            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                getView().onError();
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }
}
