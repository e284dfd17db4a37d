// Stand-in for the WAuth (network identity / CTID) SDK (cn.wh.auth), not served. The real SDK hands over to
// the national network-identity app; there is none here, so every request answers "not authorised"
// (code C0000001) at once and no identity data is given.
package cn.wh.auth;

import android.app.Activity;

import cn.wh.auth.bean.WParams;
import cn.wh.auth.bean.WResult;
import cn.wh.auth.bean.WResultData;

public class WAuthService {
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
        callback.onResult(new WResult("C0000001", "未获得授权", new WResultData("", "", "")));
    }
}
