/*
 * Activities join the list when created and leave it when destroyed, through callbacks that
 * register installs. The list stays empty until register runs, and its last entry is the newest
 * live activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, kept from the Application's activity lifecycle.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call this once per Application; a second call adds another callback, and each activity is
     * then listed twice.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** The activity created last that is still alive, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isHasMainActivity() {
        for (Activity activity : activities) {
            // Matches by simple class name only, so a class named MainActivity in any package
            // counts.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                return true;
            }
        }
        return false;
    }
}
