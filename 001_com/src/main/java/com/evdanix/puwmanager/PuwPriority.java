package com.evdanix.puwmanager;

/**
 * Priorities of the managed pop-ups; a larger value is shown first.
 */
public enum PuwPriority {
    OPEN_LIVE_ALERT(100),
    IMPORTANCE_NOTIFY(90),
    NEW_USER_FULI(80),
    GOOD_REPUUTATION_APP_MARKET(10);

    private final int mPriority;

    PuwPriority(int priority) {
        mPriority = priority;
    }

    public int getmPriority() {
        return mPriority;
    }
}
