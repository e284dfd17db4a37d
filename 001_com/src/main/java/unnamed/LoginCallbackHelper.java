package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * After a login or logout, tells the app's other modules by an in-app broadcast (action
 * {@code <package>.loginCallback.success} / {@code <package>.loginCallback.logout}) with the user id.
 */
public class LoginCallbackHelper {
    public static final String ACTION_LOGIN_SUCCESS = ".loginCallback.success";
    public static final String ACTION_LOGOUT_SUCCESS = ".loginCallback.logout";

    public void onLoginSuccess(Context context) {
        Intent intent = new Intent(context.getPackageName() + ACTION_LOGIN_SUCCESS);
        intent.setPackage(context.getPackageName());
        intent.putExtra("userId", LoginStateHelper.getUserId());
        context.sendBroadcast(intent);
    }

    public void onOutLoginSuccess(Context context) {
        Intent intent = new Intent(context.getPackageName() + ACTION_LOGOUT_SUCCESS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
