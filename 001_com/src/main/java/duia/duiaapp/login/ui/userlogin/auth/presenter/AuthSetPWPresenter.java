/*
 * Presenter for the last step of third-party registration. It checks the nickname, records
 * analytics registration parameters, then calls AuthSetPWModel with the phone, password, nickname
 * and code read from the view. On success it starts a separate registration-check request, sets
 * the global register-login flag and hands the user info to the view. On failure it tells the
 * view, logs, and records a registration-error event.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.PerfectWeixinHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthSetPWModel;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthView;

import java.io.File;

public class AuthSetPWPresenter extends BasePresenter<AuthSetPWModel, AuthView.IAuthSetPw> {


    public AuthSetPWPresenter(AuthView.IAuthSetPw registerSetNickView) {
        super(registerSetNickView);
    }

    /**
     * 第三方注册
     */
    public void thirdUserRegister(String openid, int openidType, File fileBitmap, String schoolid, String realnname) {
        // A blank nickname or one over 10 characters stops here with a toast and onError, before
        // any analytics or network work.
        if (getView().getInputNick().length() > 10 || TextUtils.isEmpty(getView().getInputNick())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_nickerron));
            getView().onError();
            return;
        }
        // The analytics parameters come from the first source that applies: the login intent
        // bundle when both scene and position are non-empty, else the stored JSON parameters, else
        // fixed defaults.
        Bundle bundle = LoginIntentHelper.getInstance().getBundle();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("scene")) && !TextUtils.isEmpty(bundle.getString("position"))) {
            // Every branch passes the input phone, the serial number from PerfectWeixinHelper, and
            // the fixed values "-1" and -1 in the remaining slots.
            XnTongjiUtils.setRegisterParams(AppContextHolder.context(), bundle.getInt("sku"), bundle.getString("scene"), bundle.getString("position"), PerfectWeixinHelper.getSerialNumber(), "-1", getView().getInputPhone(), "-1", -1, bundle.getString("chatId"), bundle.getString("optionIds"));
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->getWX:" + "-1"
                    + "," + "getIsPlan:" + "-1");
        } else {
            if (!TextUtils.isEmpty(ConfigStore.getTongjiParams())) {
                // The stored string is parsed with Gson into TongjiParamsEntity, which supplies
                // the sku, scene, position, chat id and option ids.
                TongjiParamsEntity entity = new Gson().fromJson(ConfigStore.getTongjiParams(), TongjiParamsEntity.class);
                XnTongjiUtils.setRegisterParams(AppContextHolder.context(), entity.getSku(), entity.getScene(), entity.getPosition(), PerfectWeixinHelper.getSerialNumber(), "-1", getView().getInputPhone(), "-1", -1, entity.getChatId(), entity.getOptionIds());
                Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->" + "LoginIntentHelper.getInstance().getBundle() 为空");
            } else {
                // Defaults: sku -1, scene "other", position "r_other", and empty chat and option
                // ids.
                XnTongjiUtils.setRegisterParams(AppContextHolder.context(), -1, "other", "r_other", PerfectWeixinHelper.getSerialNumber(), "-1", getView().getInputPhone(), "-1", -1, "", "");
                Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->" + "LoginIntentHelper.getInstance().getBundle() 为空");
            }
        }
        // Besides the view's inputs, this passes the source constant, the device's unique id from
        // CommonUtils, the view's code as the unique code, and userIdentify 2.
        getModel().thirdUserRegister(getView().getInputPhone(), getView().getInputPW(), getView().getInputNick(), LoginConstants.REGISTER_SOURCE, CommonUtils.getUniqueID(AppContextHolder.context()), getView().getInputCode(), 2, openid, openidType, fileBitmap, schoolid, realnname, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                getView().onError();
                UmengTJHelper.tjRegisterErrorUmg("第三方注册失败");
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onError:" + e.getMessage());

            }

            @Override
            public void onSuccess(UserInfoEntity s) {
                Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onSuccess:");
                // The follow-up check runs on its own; its outcome does not affect the flag or the
                // view callback below.
                alreadyResgiter(s.getMobile());
                // The flag is set before the view is notified, so code run by
                // thirdUserRegisSuccess already sees it as true.
                LoginConstants.is_register_login = true;
                getView().thirdUserRegisSuccess(s);
            }

            @Override
            public void onException(BaseModel baseModel) {
                getView().onError();
                ToastHelper.showCenterMessage(baseModel.getStateInfo());
                UmengTJHelper.tjRegisterErrorUmg("第三方注册失败");
                Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onException:" + baseModel.getStateInfo());
            }
        });
    }


    /**
     * 判断是否已经注册
     *
     * @param mobile
     */
    void alreadyResgiter(String mobile) {
        // Uses the integral service rather than the default one, and leaves errors and non-success
        // replies to BaseObserver's defaults. It is package-private and is called only after a
        // successful registration in this class.
        ServiceGenerator.getIntegralService(RestClassApi.class).checkRegister(mobile).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean mapBaseModel) {
                        mapBaseModel.booleanValue();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }
                });
    }

    @Override
    protected AuthSetPWModel createModel() {
        return new AuthSetPWModel();
    }
}
