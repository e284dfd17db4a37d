package duia.living.sdk.core.helper.init;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import unnamed.LifecycleCallbacksAdapter;

/**
 * The live module's host hooks: the host's environment (handed over at the start), its main page, and what
 * happens when the floating window is tapped (before the live room opens again).
 */
public class LivingCreater {
    private static LivingCreater instance;

    /** Called when the floating live window is tapped; may be null. */
    public FloatViewClickCallBack floatViewClickCallBack;

    /** The host's environment: "env", "appType", "channel" (strings). */
    public String env;
    public String appType;
    public String channel;
    /** The host's main page (the end of its activity class name). */
    public String mainActivity;

    public void initLivingCreater(HashMap<String, Object> params) {
        env = String.valueOf(params.get("env"));
        appType = String.valueOf(params.get("appType"));
        channel = String.valueOf(params.get("channel"));
    }

    /** The module's activity callbacks: when the host's main page closes, the floating live window closes with it. */
    public Application.ActivityLifecycleCallbacks initLivingCycle(String mainActivity) {
        this.mainActivity = mainActivity;
        return new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass().getName().endsWith(LivingCreater.this.mainActivity) && LivingCCKitControl.INSTANCE.isShow()) {
                    LivingCCKitControl.INSTANCE.release();
                    LivingCCKitControl.INSTANCE.removeFloat();
                }
            }
        };
    }

    public interface FloatViewClickCallBack {
        void onFloatViewClickCallback();
    }

    public static synchronized LivingCreater getInstance() {
        if (instance == null) {
            instance = new LivingCreater();
        }
        return instance;
    }
}
