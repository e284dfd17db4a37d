/*
 * Presenter for the phone step of binding. It reads the nickname and phone from the view and
 * checks them locally before it calls AuthPhoneModel, then turns each reply into a view callback
 * plus a toast. Local nickname failures and server failures both end in the view's onError, so the
 * view can reset its state either way. checkBind works differently: it calls WeChatRestApi
 * directly instead of the model and tells the view only on success.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.WeChatRestApi;
import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthPhoneModel;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthView;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import java.util.List;

public class AuthPhonePresenter extends BasePresenter<AuthPhoneModel, AuthView.IAuthPhoneView> {

    public AuthPhonePresenter(AuthView.IAuthPhoneView iAuthPhoneView) {
        super(iAuthPhoneView);
    }

    @Override
    protected AuthPhoneModel createModel() {
        return new AuthPhoneModel();
    }

    /**
     * 檢测是否绑定过
     *
     * @param mobile
     * @param uniqueId
     */
    public void checkBind(String mobile, String uniqueId) {
        // Errors and non-success replies fall through to BaseObserver's own handling, and the view
        // hears nothing in those cases.
        ServiceGenerator.getService(WeChatRestApi.class).checkPhoneBind(mobile, uniqueId)
                .compose(RxSchedulers.<BaseModel<CheckPhoneBindEntity>>compose())
                .subscribe(new BaseObserver<CheckPhoneBindEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onSuccess(CheckPhoneBindEntity result) {
                        getView().onCheckPhoneBind(result);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }
                });
    }

    /**
     * 检测是否存在同名用户
     *
     * @param bindLevel
     */
    public void checkNick(int bindLevel) {
        // A bindLevel of 4 skips the nickname check entirely, with no view callback and no
        // request.
        if (bindLevel == 4) {
            return;
        }
        // The checks run in this order: length or empty, then special characters, then the
        // character whitelist. The first failure shows its toast, calls onError and returns before
        // any request; for example, an 11-character nickname stops here.
        if (getView().getInputNick().length() > 10 || TextUtils.isEmpty(getView().getInputNick())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_nickerron));
            getView().onError();
            return;
        }
        if (CommonUtils.isContainSpecialStr(getView().getInputNick())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.toast_d_login_nickerror));
            getView().onError();
            return;
        }
        // The pattern needs at least one character, and every character must be in the class, so a
        // single character outside it fails the whole nickname.
        if (!getView().getInputNick().matches("^[\u4E00-\u9FA5A-Za-z0-9!_@#¥*&?~ ]+$")) {//只允许中文、字母、数字及部分符号，可过滤Emoji字符
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.toast_d_login_nickerror));
            getView().onError();
            return;
        }
        getModel().checkNick(getView().getInputNick(), new MVPModelCallbacks<List<String>>() {
            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onSuccess(List<String> s) {
                getView().succeedNick();
            }

            // A non-success reply calls onError and shows the state info, then passes the reply's
            // resInfo as text to repeatNick.
            @Override
            public void onException(BaseModel baseModel) {
                getView().onError();
                ToastHelper.showShortSafe(baseModel.getStateInfo());
                getView().repeatNick(baseModel.getResInfo().toString());
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param bindLevel
     */
    public void sendCode(int bindLevel) {
        // An invalid phone only shows a toast; unlike the nickname checks, it does not call
        // onError.
        if (!CommonUtils.isMobileNO(getView().getInputPhone())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        final String phone = getView().getInputPhone();
        // bindLevel is sent as the SMS type, and the model sets the code type to 1.
        getModel().obtainVCode(phone, bindLevel, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onSuccess(ObtainVcodeBackBean s) {
                // The nick is read from the view when the reply arrives; the phone is the one the
                // code was sent to.
                getView().succeedSendCode(getView().getInputNick(), phone, bindLevel);

            }

            @Override
            public void onException(BaseModel baseModel) {
                // State -5 gets a fixed message telling the user the number is already registered
                // and must log in by phone to bind. Any other state shows the server's state info.
                if (baseModel.getState() == -5) {
                    ToastHelper.showCenterMessage("手机号已注册,请用手机号登录后绑定");
                } else {
                    ToastHelper.showCenterMessage(baseModel.getStateInfo());
                }
                getView().onError();
            }
        });
    }

    /***
     * 发送验证码，指定验证码类型
     * @param bindLevel
     */
    public void sendCode(int bindLevel, int type) {
        // Same flow as the single-argument sendCode, except that type goes to the model as the
        // code type instead of the default 1.
        if (!CommonUtils.isMobileNO(getView().getInputPhone())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        final String phone = getView().getInputPhone();
        getModel().obtainVCode(phone, bindLevel, type, new MVPModelCallbacks<ObtainVcodeBackBean>() {
            @Override
            public void onError(Throwable e) {
                getView().onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onSuccess(ObtainVcodeBackBean s) {
                // The view receives the nick read now, the phone captured before the request, and
                // the same bindLevel that was used as the SMS type.
                getView().succeedSendCode(getView().getInputNick(), phone, bindLevel);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (baseModel.getState() == -5) {
                    ToastHelper.showCenterMessage("手机号已注册,请用手机号登录后绑定");
                } else {
                    ToastHelper.showCenterMessage(baseModel.getStateInfo());
                }
                getView().onError();
            }
        });
    }
}
