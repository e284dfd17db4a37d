/*
 * Holds the logged-in account as a singleton. The private constructor loads it once as Gson JSON
 * from the "duia_login_user" preferences. setUserInfo and resetUserInfo change memory and then
 * rewrite disk through updateDB, but the update* methods change memory only, so their callers must
 * call updateDB to persist the change. handleLoginToken and UpdateUserState both go through
 * getInstance and store server answers into the held account. When no account is held, the getters
 * return 0, "" or an empty entity instead of null.
 */
package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

import unnamed.AppContextHolder;

/**
 * The logged-in account. It is kept in memory and in a preferences file (as JSON), so the login survives a
 * restart; updateDB()/insertDBUserInfo() write the in-memory account back.
 */
public class LoginUserInfoHelper {
    private static final String PREFS = "duia_login_user";
    private static final String KEY_USER = "user";
    private static LoginUserInfoHelper instance;
    private UserInfoEntity userInfo;

    public interface SuccessLoginTokenCallback {
        void okLoginTokenCallback();

        void faileLoginTokenCallback(int code);
    }

    /**
     * Stored JSON that does not parse makes Gson throw a RuntimeException. This is treated as
     * logged out, and the unparsed value stays on disk until the next updateDB.
     */
    private LoginUserInfoHelper() {
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            try {
                userInfo = new Gson().fromJson(json, UserInfoEntity.class);
            } catch (RuntimeException e) {
                userInfo = null;
            }
        }
    }

    /**
     * This is synchronized so that concurrent first calls create a single instance and read the
     * preferences only once.
     */
    public static synchronized LoginUserInfoHelper getInstance() {
        if (instance == null) {
            instance = new LoginUserInfoHelper();
        }
        return instance;
    }

    /**
     * The context is read from AppContextHolder on each call, so the holder must be initialised
     * before the first getInstance.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An entity whose id is 0 or below counts as logged out; this includes the empty one that
     * getUserInfo returns.
     */
    public boolean isLogin() {
        return userInfo != null && userInfo.getId() > 0;
    }

    /** The account; logged out, an empty one (its callers read it without a check). */
    public UserInfoEntity getUserInfo() {
        // The empty entity is a new object that is not kept, so setters called on it have no
        // lasting effect.
        return userInfo != null ? userInfo : new UserInfoEntity();
    }

    /** Stores a new account in memory and on disk. */
    public void setUserInfo(UserInfoEntity entity) {
        this.userInfo = entity;
        updateDB();
    }

    public int getUserId() {
        return userInfo != null ? userInfo.getId() : 0;
    }

    public String getUserMobile() {
        return userInfo != null ? userInfo.getMobile() : "";
    }

    public String getUserName() {
        return userInfo != null ? userInfo.getUsername() : "";
    }

    public String getUserPic() {
        return userInfo != null ? userInfo.getPicUrl() : "";
    }

    public String getLoginToken() {
        // A missing account and a null token both give "". handleLoginToken reads "" as a reason
        // to fetch a token.
        return userInfo != null && userInfo.getLoginToken() != null ? userInfo.getLoginToken() : "";
    }

    public boolean isVipSku(long skuId) {
        // The long is cast to int before contains because the list holds Integer values, and a
        // boxed Long would never be equal to one. For example, 5L becomes Integer 5. Ids outside
        // the int range are truncated by the cast.
        return isLogin() && userInfo.getVipSkus() != null && userInfo.getVipSkus().contains((int) skuId);
    }

    public boolean isVipSku(int skuId) {
        return isVipSku((long) skuId);
    }

    /**
     * This method, updatePic and updatePw change only the in-memory account; call updateDB to keep
     * the change across restarts.
     */
    public void updateNickName(String nickName) {
        if (userInfo != null) {
            userInfo.setUsername(nickName);
        }
    }

    public void updatePic(String picUrl) {
        if (userInfo != null) {
            userInfo.setPicUrl(picUrl);
        }
    }

    public void updatePw(String password) {
        if (userInfo != null) {
            userInfo.setPassword(password);
        }
    }

    /** Writes the in-memory account to disk (or removes it when there is none). */
    public void updateDB() {
        // apply() writes in the background. The in-memory field is already current, so readers
        // going through this helper see the change at once.
        if (userInfo == null) {
            prefs().edit().remove(KEY_USER).apply();
        } else {
            prefs().edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
        }
    }

    /**
     * Same effect as setUserInfo: it replaces the account in memory and on disk.
     */
    public void insertDBUserInfo(UserInfoEntity entity) {
        setUserInfo(entity);
    }

    /** Logs the account out locally. */
    public void resetUserInfo() {
        userInfo = null;
        updateDB();
    }

    /**
     * Makes sure the account has a login token: asks the server for one when it has none, then reports.
     */
    public static void handleLoginToken(final SuccessLoginTokenCallback callback) {
        // The checks run in order. With no account, -1 is reported at once. An existing token
        // reports success without a request. Otherwise a single request fetches the token.
        final LoginUserInfoHelper helper = getInstance();
        if (!helper.isLogin()) {
            callback.faileLoginTokenCallback(-1);
            return;
        }
        if (!TextUtils.isEmpty(helper.getLoginToken())) {
            callback.okLoginTokenCallback();
            return;
        }
        ServiceGenerator.getService(RestClassApi.class)
                .getLoginToken(helper.getUserId())
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    // The code reads helper.userInfo again here because the account may have been
                    // reset while the request ran. The token is stored and persisted before
                    // success is reported.
                    @Override
                    public void onSuccess(String token) {
                        if (helper.userInfo != null && !TextUtils.isEmpty(token)) {
                            helper.userInfo.setLoginToken(token);
                            helper.updateDB();
                            callback.okLoginTokenCallback();
                        } else {
                            callback.faileLoginTokenCallback(-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.faileLoginTokenCallback(-1);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        // When the server refuses, the model's state is passed on as the code. A
                        // missing model gives -1, the same code as network errors.
                        callback.faileLoginTokenCallback(model != null ? model.getState() : -1);
                    }
                });
    }
}
