/*
 * Fetches the logged-in account by id and replaces the stored one. On each path (logged out,
 * success, network error or server refusal), updateFinish is called once. Callers can therefore
 * chain their next step on updateFinish without checking whether the refresh worked.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Refreshes the logged-in account (e.g. its VIP SKUs) from the server, then reports that it is done, whether
 * or not the refresh worked.
 */
public class UpdateUserState {

    public interface UpdateUserFinish {
        void updateFinish();
    }

    public static void getUpdateUserState(final UpdateUserFinish finish) {
        final LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        // When logged out, updateFinish runs synchronously on the caller's thread, before this
        // method returns.
        if (!helper.isLogin()) {
            finish.updateFinish();
            return;
        }
        ServiceGenerator.getService(RestClassApi.class)
                .getUserInfo(helper.getUserId())
                .compose(RxSchedulers.<BaseModel<UserInfoEntity>>compose())
                .subscribe(new BaseObserver<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity entity) {
                        UserInfoEntity user = helper.getUserInfo();
                        // The answer is dropped if the held account changed meanwhile. For
                        // example, logging out during the request makes getUserInfo return the
                        // empty entity with id 0, which no longer matches the returned id.
                        if (entity != null && user != null && entity.getId() == user.getId()) {
                            // An answer without a token keeps the old token, so handleLoginToken
                            // does not fetch it again.
                            if (entity.getLoginToken() == null) {
                                entity.setLoginToken(user.getLoginToken());
                            }
                            helper.setUserInfo(entity);
                        }
                        finish.updateFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish.updateFinish();
                    }

                    @Override
                    public void onException(BaseModel model) {
                        finish.updateFinish();
                    }
                });
    }
}
