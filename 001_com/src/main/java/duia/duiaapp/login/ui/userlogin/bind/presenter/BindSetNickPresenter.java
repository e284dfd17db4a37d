/*
 * Validates the nickname typed in the view and, if it passes, sends it to the server as both the
 * nickname and a derived username. Unlike the other presenters it holds its view and model
 * directly; removeView cancels pending requests through the model and drops the view reference, so
 * it belongs at the end of the view's life. Every failure path calls the view's onError.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import android.text.TextUtils;

import unnamed.AppContextHolder;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.model.BindSetNickModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindView;

import java.util.List;

/**
 *
 * ClassName: BindSetNickPresenter
 * Description:绑定创建昵称
 */
public class BindSetNickPresenter {
    private BindSetNickModel bindSetNickModel;
    private  BindView.IBindSetNick bsn;
    public BindSetNickPresenter( BindView.IBindSetNick bsn){
        this.bsn=bsn;
        bindSetNickModel = new BindSetNickModel();
    }
    /**
     * 释放接口，view
     */
    public void removeView() {
        if (bindSetNickModel != null) {
            bindSetNickModel.onDestroy();
        }
        bsn =null;
    }
    public void updateUserName() {
        //校验昵称有没有非法字符
        if (CommonUtils.isContainSpecialStr(bsn.getInputNick())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.toast_d_login_nickerror));
            bsn.onError();
            return;
        }
        // Length counts UTF-16 chars, so an 11-character nick such as "abcdefghijk" is rejected
        // while 10 characters pass; an empty nick fails here too.
        if (bsn.getInputNick().length() > 10 || TextUtils.isEmpty(bsn.getInputNick())) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_nickerron));
            bsn.onError();
            return;
        }
        // Allows only CJK ideographs U+4E00 to U+9FA5, ASCII letters and digits, space and the
        // symbols ! _ @ # ¥ * & ? ~; for example "小明_1" passes and "a.b" fails.
        if (!bsn.getInputNick().matches("^[\u4e00-\u9fa5A-Za-z0-9!_@#\u00a5*&?~ ]+$")) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.toast_d_login_nickerror));
            bsn.onError();
            return;
        }
        // The username is the nickname with "0" appended, e.g. nick "小明" gives username "小明0".
        bindSetNickModel.updateUserName(bsn.getUserId(), bsn.getInputNick() + "0", bsn.getInputNick(), new MVPModelCallbacks<List<String>>() {
            @Override
            public void onError(Throwable e) {
                bsn.onError();
                ToastHelper.showShortSafe(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "绑定手机号-->设置昵称->BindSetNickPresenter-->updateUserName-->onError:" + e.getMessage());
            }

            @Override
            public void onException(BaseModel baseModel) {
                bsn.onError();
                // Only state -2 reaches failNick, with the server's resInfo as text; other states
                // show no toast and end after onError.
                if (baseModel.getState() == -2) {//昵称存在
                    bsn.failNick(baseModel.getResInfo().toString());

                }
                Log.e("login模块", "绑定手机号-->设置昵称->BindSetNickPresenter-->updateUserName-->onException:" + baseModel.getStateInfo());
            }

            @Override
            public void onSuccess(List<String> response) {
                // The view gets the nick as the field reads now, not a value captured before the
                // request.
                bsn.updateUserName(bsn.getInputNick());
            }
        });
}

}
