/*
 * Renames the logged-in account. changeNick reads the new and old names from the view and checks
 * them locally. If they pass, it sends the request through UserInfoModel, which comes from
 * createModel. Success is reported to the view with the new name, and every failure is shown as a
 * centred toast.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import android.text.TextUtils;

import java.util.List;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.IUserInfoView;

import unnamed.AppContextHolder;

/**
 * Renames the logged-in account: the new name must be 1 to 16 characters and differ from the old one.
 */
public class ChangeNickPresenter extends BasePresenter<UserInfoModel, IUserInfoView.IChangeNickView> {

    public ChangeNickPresenter(IUserInfoView.IChangeNickView view) {
        super(view);
    }

    @Override
    protected UserInfoModel createModel() {
        return new UserInfoModel();
    }

    public void changeNick() {
        final String newName = getView().getNewUserName();
        String oldName = getView().getOldUserName();
        // A null, empty or over-long name stops here with a toast and sends no request; for
        // example, 17 characters fail. length() counts UTF-16 units, so a character outside the
        // basic plane counts as 2.
        if (TextUtils.isEmpty(newName) || newName.length() > 16) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nickerror));
            return;
        }
        // newName is known to be non-null here; a null old name simply does not match and the
        // request goes on.
        if (newName.equals(oldName)) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_nickerron));
            return;
        }
        // newName is final so the callback can hand it to the view; the list of names the server
        // returns is not used.
        getModel().changeNick(LoginUserInfoHelper.getInstance().getUserId(), oldName, newName, new MVPModelCallbacks<List<String>>() {
            @Override
            public void onSuccess(List<String> names) {
                getView().changeNickSuccess(newName);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }

            @Override
            public void onException(BaseModel model) {
                // The server's own state message is shown when there is one, and the generic error
                // text when the model is null.
                ToastHelper.showCenterMessage(model != null ? model.getStateInfo() : AppContextHolder.context().getString(R.string.str_duia_d_erroinfo));
            }
        });
    }
}
