/*
 * Supplies a process-wide Application for code that has no Context of its own. A static
 * initializer reads it reflectively from the object returned by AndroidHacks.getActivityThread()
 * when the class first loads. context() prefers that value and falls back to whatever init()
 * stored when it is null.
 */
package duia.duiaapp.login.core.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;

public class ApplicationsHelper {
    private static ApplicationsHelper mInstance;
    @SuppressLint("StaticFieldLeak")
    private static final Application CURRENT;

    private static Application mApplication;

    static {
        try {
            Object activityThread = AndroidHacks.getActivityThread();
            CURRENT = (Application) activityThread.getClass()
                    .getMethod("getApplication")
                    .invoke(activityThread);
        } catch (Throwable t) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", t);
        }
    }

    @NonNull
    public static Application context() {
        if (CURRENT == null) {
            return mApplication;
        }
        return CURRENT;
    }

    public static ApplicationsHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApplicationsHelper.class) {
                if (null == mInstance) {
                    mInstance = new ApplicationsHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }
}
