/*
 * Singleton queue, driven on the main looper, that shows pop-ups one at a time by priority. Each
 * add inserts into the queue and starts a delayed check. The check launches the first entry that
 * can be shown and reposts itself while anything is queued. A dialog stays tracked until it is no
 * longer added; an activity is only launched, so the next entry may follow on the next tick.
 */
package com.evdanix.puwmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the app's pop-ups (dialogs and dialog-like activities): one is shown at a time, the highest priority
 * first. Pop-ups for the home page wait while the home page is not in front; while display is banned nothing is
 * shown. A timer checks the queue every interval.
 */
public final class PuwManager {
    private static final PuwManager INSTANCE = new PuwManager();

    /**
     * Sorted by descending priority; equal priorities keep the order they were added in.
     */
    private final List<DuiaManagedPuwObj> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long checkInterval = 1000L;
    private boolean banned;
    private boolean homePageInFront;
    private DuiaManagedPuwObj showing;
    /**
     * Guards against posting checkTask twice; only checkTask itself and onHomePageDestroy clear
     * it.
     */
    private boolean timerRunning;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared first so startTimer below can post again; with an empty queue
            // the loop stops until the next add, home-page resume or disableDisplay.
            timerRunning = false;
            checkShow();
            if (!queue.isEmpty()) {
                startTimer();
            }
        }
    };

    private PuwManager() {
    }

    public static PuwManager getInstance() {
        return INSTANCE;
    }

    public void setCheckShowTimerInterval(long intervalMillis) {
        checkInterval = intervalMillis;
    }

    /** Holds every pop-up back until disableDisplay is called. */
    public void banOnDisplay() {
        banned = true;
    }

    /** Lifts the ban of banOnDisplay. */
    public void disableDisplay() {
        banned = false;
        startTimer();
    }

    public void add(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
        add(fragmentManager, dialog, tag, priority, DuiaManagedPuwObj.PuwDisplaySpace.HOME_PAGE);
    }

    public void add(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority,
                    DuiaManagedPuwObj.PuwDisplaySpace space) {
        enqueue(new DuiaManagedPuwObj(fragmentManager, dialog, tag, priority, space));
    }

    public void add(android.content.Context context, Intent intent, int priority,
                    DuiaManagedPuwObj.PuwDisplaySpace space) {
        enqueue(new DuiaManagedPuwObj(context, intent, priority, space));
    }

    private void enqueue(DuiaManagedPuwObj obj) {
        int i = 0;
        // Steps past every entry of equal or higher priority; e.g. with priorities [5,3,3], adding
        // 4 gives index 1 and adding 3 gives index 3, at the end.
        while (i < queue.size() && queue.get(i).priority >= obj.priority) {
            i++;
        }
        queue.add(i, obj);
        startTimer();
    }

    /** Drops the queued pop-up with this tag; with dismiss also closes it when it is the one showing. */
    public void removeDialogFragment(String tag, boolean dismiss) {
        // Walks backwards so removals do not shift indices not yet visited; every entry with a
        // matching tag goes, activity entries included.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).tag != null && queue.get(i).tag.equals(tag)) {
                queue.remove(i);
            }
        }
        if (dismiss && showing != null && showing.dialogFragment != null && tag != null && tag.equals(showing.tag)) {
            if (showing.dialogFragment.isAdded()) {
                showing.dialogFragment.dismissAllowingStateLoss();
            }
            showing = null;
        }
    }

    public void onHomePageResume() {
        homePageInFront = true;
        startTimer();
    }

    public void onHomePagePause() {
        homePageInFront = false;
    }

    /** The home page is gone: its pop-ups are dropped. */
    public void onHomePageDestroy() {
        homePageInFront = false;
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).displaySpace == DuiaManagedPuwObj.PuwDisplaySpace.HOME_PAGE) {
                queue.remove(i);
            }
        }
        if (queue.isEmpty()) {
            handler.removeCallbacks(checkTask);
            timerRunning = false;
        }
    }

    private void startTimer() {
        if (!timerRunning) {
            timerRunning = true;
            handler.postDelayed(checkTask, checkInterval);
        }
    }

    private boolean isShowing() {
        // An activity entry never counts as showing, so it does not block the next pop-up.
        if (showing == null || showing.dialogFragment == null) {
            return false;
        }
        return showing.dialogFragment.isAdded() && !showing.dialogFragment.isRemoving();
    }

    private void checkShow() {
        if (banned || isShowing()) {
            return;
        }
        showing = null;
        for (int i = 0; i < queue.size(); i++) {
            DuiaManagedPuwObj obj = queue.get(i);
            // A waiting home-page entry is skipped, not removed, so a lower-priority any-screen
            // pop-up can go first.
            if (obj.displaySpace == DuiaManagedPuwObj.PuwDisplaySpace.HOME_PAGE && !homePageInFront) {
                continue;
            }
            // Showing a dialog after its fragment manager has saved state would throw, so such an
            // entry waits. If that manager is also destroyed the entry is removed below but, with
            // state saved, never shown.
            if (obj.intent == null && obj.fragmentManager != null && obj.fragmentManager.isStateSaved()
                    && !obj.fragmentManager.isDestroyed()) {
                continue;
            }
            queue.remove(i);
            if (obj.intent != null) {
                // The stored context is the application context, so the activity must start in a
                // new task.
                obj.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                obj.context.startActivity(obj.intent);
            } else if (obj.fragmentManager != null && !obj.fragmentManager.isStateSaved()
                    && !obj.dialogFragment.isAdded()) {
                obj.dialogFragment.show(obj.fragmentManager, obj.tag);
                showing = obj;
            }
            return;
        }
    }
}
