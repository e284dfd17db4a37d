/*
 * Drives the nickname step and the final registration. checkNick validates the nickname locally,
 * then asks the server whether it is free. userRegister first records statistics parameters, then
 * submits the phone, password, nickname and code gathered by the view. When registration succeeds,
 * a static login flag is set, the mobile number is sent to checkRegister, and the view receives
 * the user info. Every failure path calls registerError on the view.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.frame.AppInfo;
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
import duia.duiaapp.login.ui.userlogin.register.model.RegisterSetNickModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterView;

import java.util.List;

/**
 * Class desc:设置昵称
 */
public class RegisterSetNickPresenter extends BasePresenter<RegisterSetNickModel,RegisterView.RegisterSetNickVcodeView>  {

    public RegisterSetNickPresenter(RegisterView.RegisterSetNickVcodeView view) {
        super(view);
    }

    @Override
    protected RegisterSetNickModel createModel() {
        return new RegisterSetNickModel();
    }
    public void checkNick() {
        if(!this.getView().getInputNick().matches("^[\u4e00-\u9fa5A-Za-z0-9!_@#¥*&?~ ]+$")) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.toast_d_login_nickerror));
            this.getView().registerError();
        }else if(this.getView().getInputNick().length() <= 10 && !TextUtils.isEmpty(this.getView().getInputNick())) {
            final String nick = this.getView().getInputNick();
            this.getModel().checkNick(nick, new MVPModelCallbacks<List<String>>() {

                @Override
                public void onError(Throwable e) {
                    RegisterSetNickPresenter.this.getView().registerError();
                    ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e( "login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onError:" + e.getMessage());
                }

                @Override
                public void onException(BaseModel model) {
                    // registerError is called before the branch, so every server-side failure
                    // resets the view.
                    RegisterSetNickPresenter.this.getView().registerError();
                    // State -2 sends the server's resInfo text to failNick, so the view can show
                    // it next to the field. Any other state gets a plain toast of the state info.
                    if (model.getState() == -2) {
                        RegisterSetNickPresenter.this.getView().failNick(model.getResInfo().toString());
                    } else {
                        ToastHelper.showShortSafe(model.getStateInfo());
                    }
                    Log.e( "login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onException:" + model.getStateInfo());

                }

                @Override
                public void onSuccess(List<String> strings) {
                    Log.e( "login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onSuccess");
                    // The nick handed on is the one that was checked.
                    RegisterSetNickPresenter.this.getView().sucessNick(nick);
                }
            });
        } else {
            // Reached when the pattern matches but the nick is longer than 10 characters.
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_nickerron));
            this.getView().registerError();
        }

    }
    /**
     * Sends the phone number to checkRegister on the integral service, with RxSchedulers.compose
     * applied. The Boolean result is read but not used, and errors and exceptions go to
     * BaseObserver's own handling.
     */
    private void alreadyReg(String tel){
        ServiceGenerator.getIntegralService(RestClassApi.class).checkRegister(tel)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        aBoolean.booleanValue();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }
                });
    }
    /**
     * 用户注册
     */
    public void userRegister(){
        // The statistics parameters come from the first source that has them. The first is a
        // bundle from LoginIntentHelper whose scene and position are both non-empty, the second is
        // the stored tongji JSON, and the last is fixed defaults.
        Bundle bundle = LoginIntentHelper.getInstance().getBundle();
        if ((bundle != null && !TextUtils.isEmpty(bundle.getString("scene"))&& !TextUtils.isEmpty(bundle.getString("position")))) {
            // In debug builds only, a long toast and a log show the scene and position in use.
            if (AppInfo.isDebug()) {
                Toast.makeText(AppContextHolder.context(),"11>>scene:"+ bundle.getString("scene")+">>position:"+ bundle.getString("position"), Toast.LENGTH_LONG).show();
                Log.e( "login模块", "注册-->场景位置-->11>>scene:" + bundle.getString("scene")+">>position:"+ bundle.getString("position"));
            }
            // Sku, scene, position, chatId and optionIds come from the bundle. The phone comes
            // from the view, and "-1" and -1 fill the other slots.
            XnTongjiUtils.setRegisterParams(AppContextHolder.context(), bundle.getInt("sku"), bundle.getString("scene"), bundle.getString("position"),
                    PerfectWeixinHelper.getSerialNumber(), "-1", getView().getPhone(), "-1", -1, bundle.getString("chatId"), bundle.getString("optionIds"));
            Log.e( "login模块", "注册-->用户注册-->RegisterPlanPresenter-->getWX:-1,getIsPlan:-1");

        } else if(!TextUtils.isEmpty(ConfigStore.getTongjiParams())){
            // Gson maps the stored JSON onto TongjiParamsEntity, and its getters supply the same
            // slots the bundle fills above.
            TongjiParamsEntity paramsEntity = new Gson().fromJson(ConfigStore.getTongjiParams(),TongjiParamsEntity.class);

            XnTongjiUtils.setRegisterParams(AppContextHolder.context(),paramsEntity.getSku(),paramsEntity.getScene(),paramsEntity.getPosition(),
                    PerfectWeixinHelper.getSerialNumber(),"-1",getView().getPhone(),"-1",-1,paramsEntity.getChatId(),paramsEntity.getOptionIds());

            if (AppInfo.isDebug()) {
                Toast.makeText(AppContextHolder.context(),"22>>scene:"+paramsEntity.getScene()+">>position:"+paramsEntity.getPosition(), Toast.LENGTH_LONG).show();
                Log.e( "login模块", "注册-->场景位置-->22>>scene:" + paramsEntity.getScene()+">>position:"+paramsEntity.getPosition());
            }
            Log.e( "login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        } else {
            // With no source at all, sku -1, scene "other", position "r_other" and empty chatId
            // and optionIds are used.
            XnTongjiUtils.setRegisterParams(AppContextHolder.context(), -1, "other", "r_other",
                    PerfectWeixinHelper.getSerialNumber(), "-1", getView().getPhone(), "-1", -1, "", "");
            if (AppInfo.isDebug()) {
                Toast.makeText(AppContextHolder.context(),"33>>scene:other>>position:r_other", Toast.LENGTH_LONG).show();
                Log.e( "login模块", "注册-->场景位置-->22>>scene:other>>position:r_other");
            }
            Log.e( "login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        }

        // Registration is sent whichever statistics branch ran, after the parameters are set. The
        // source constant, the device's unique ID and a fixed 1 complete the arguments.
        getModel().userRegister(getView().getPhone(), getView().getPW(), getView().getInputNick(), LoginConstants.REGISTER_SOURCE, CommonUtils.getUniqueID(AppContextHolder.context()),getView().getCode(),1, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                getView().registerError();
                UmengTJHelper.tjRegisterErrorUmg("手机号注册失败");
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e( "login模块", "注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onError:" + e.getMessage());
            }

            @Override
            public void onSuccess(UserInfoEntity userinfo) {
                Log.e( "login模块", "注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onSuccess:");
                // The static flag is set before the view is told, so code run from registerSuccess
                // already sees it.
                LoginConstants.is_register_login = true;
                // Uses the mobile number returned by the server, not the view's input.
                alreadyReg(userinfo.getMobile());
                getView().registerSuccess(userinfo);
            }

            @Override
            public void onException(BaseModel model) {
                // Both failure paths also send a registration-failure event through UmengTJHelper
                // before the toast.
                getView().registerError();
                UmengTJHelper.tjRegisterErrorUmg("手机号注册失败");
                ToastHelper.showCenterMessage(model.getStateInfo());
                Log.e( "login模块", "注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onException:" + model.getStateInfo());
            }
        });
    }
}
