/*
 * Checks the chosen image file, then has the model upload it under the logged-in user's id. The
 * picture path the server returns goes to the view, and every failure ends in a centered toast
 * instead.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.io.File;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.IUserInfoView;

import unnamed.AppContextHolder;

/**
 * Uploads a new avatar for the logged-in account.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoModel, IUserInfoView.IUserView> {

    public UserInfoPresenter(IUserInfoView.IUserView view) {
        super(view);
    }

    @Override
    protected UserInfoModel createModel() {
        return new UserInfoModel();
    }

    public void uploadHeadPic(File file) {
        // A null or deleted file stops here with the generic error toast, before any request is
        // made.
        if (file == null || !file.exists()) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            return;
        }
        getModel().uploadHeadPic(LoginUserInfoHelper.getInstance().getUserId(), file, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String picPath) {
                getView().uploadHeadPicSuccess(picPath);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                // A server-side refusal shows the server's own state text; the generic message
                // shows only when no model came back.
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }
}
