/*
 * Receives the SDK's internal action broadcasts and re-sends each known one under a matching
 * duia.living.outside action through the app's LocalBroadcastManager, so host code listening
 * locally can react to login, share, report, balance, score, watch time, schedule, register and
 * consultation requests. Intents with no action or an unknown action are dropped.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import duia.living.sdk.core.helper.common.LoggerHelper;

import unnamed.AppContextHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LivingBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and empty actions are ignored because the switch needs an action string to
        // pick a target.
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        intent.getStringExtra("location");
        switch (intent.getAction()) {
            case "duia.jump.LOGIN":
                LoggerHelper.e("onReceive>>[context, intent]>>livingLogin", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The same intent object is reused, so its extras travel unchanged to the local
                // broadcast under the new action.
                intent.setAction("duia.living.outside.JUMP_LOGIN");
                break;

            case "duia.share.WECHAT":
                intent.setAction("duia.living.outside.SHARE_WECHAT");
                break;
            case "duia.share.QQ":
                intent.setAction("duia.living.outside.SHARE_QQ");
                break;
            case "duia.share.sina":
                intent.setAction("duia.living.outside.SHARE_SINA");
                break;
            case "duia.share.FRIENDCIRCLE":
                intent.setAction("duia.living.outside.SHARE_FRIENDCIRCLE");
                break;
            case "duia.jump.REPORT":
                intent.setAction("duia.living.outside.lreport");
                break;
            case "to.balance":
                intent.setAction("duia.living.outside.BALANCE");
                break;
            case "duia.living.SCORE":
                intent.setAction("duia.living.outside.SCORE");
                break;
            case "duia.living.LWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_LTIME");
                break;
            case "duia.living.RWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_RTIME");
                break;
            case "duia.living.CURRICULUM": //课程表
                intent.setAction("duia.living.outside.CURRICULUM");
                break;
            case "duia.jump.REGISTER":
                intent.setAction("duia.living.outside.JUMP_REGISTER");
                break;
            case "duia.jump.CONSULTATION":
                intent.setAction("duia.living.outside.JUMP_CONSULTATION");
                break;
            default:
                // Actions not listed stop here and are never forwarded.
                return;
        }

        // The package is set to this app before forwarding, and LocalBroadcastManager delivers
        // only within the process, so the forwarded intent stays inside the app.
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(AppContextHolder.context()).sendBroadcast(intent);
    }
}
