// Stand-in for the WAuth (network identity / CTID) SDK (cn.wh.auth), not served. The real SDK hands over to
// the national network-identity app, where the user authorises, and answers with that identity's auth data; here
// there is one local identity, authorised at once (code C0000000), its auth data a fixed token that the server
// stand-in matches to the account it is bound to.
package cn.wh.auth;

import android.app.Activity;

import cn.wh.auth.bean.WParams;
import cn.wh.auth.bean.WResult;
import cn.wh.auth.bean.WResultData;

public class WAuthService {
    /** The auth data of the one identity this stand-in knows. */
    public static final String LOCAL_IDENTITY = "local-network-identity";

    public interface AuthResultCallback {
        void onResult(WResult result);
    }

    private final Activity activity;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void getAuthResult(AuthResultCallback callback) {
        callback.onResult(new WResult("C0000000", "认证成功", new WResultData(LOCAL_IDENTITY, "", "")));
    }
}
