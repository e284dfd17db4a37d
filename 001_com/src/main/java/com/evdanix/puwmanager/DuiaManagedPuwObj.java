package com.evdanix.puwmanager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * One queued pop-up: a dialog fragment (with its fragment manager and tag) or an activity intent, its priority and
 * where it may be shown.
 */
public class DuiaManagedPuwObj {
    /** HOME_PAGE: only while the home page is in front; ANY_WHERE: on any screen. */
    public enum PuwDisplaySpace {
        HOME_PAGE,
        ANY_WHERE
    }

    final FragmentManager fragmentManager;
    final DialogFragment dialogFragment;
    final String tag;
    final Context context;
    final Intent intent;
    final int priority;
    final PuwDisplaySpace displaySpace;

    DuiaManagedPuwObj(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag, int priority,
                      PuwDisplaySpace displaySpace) {
        this.fragmentManager = fragmentManager;
        this.dialogFragment = dialogFragment;
        this.tag = tag;
        this.context = null;
        this.intent = null;
        this.priority = priority;
        this.displaySpace = displaySpace;
    }

    DuiaManagedPuwObj(Context context, Intent intent, int priority, PuwDisplaySpace displaySpace) {
        this.fragmentManager = null;
        this.dialogFragment = null;
        this.tag = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
        this.context = context.getApplicationContext();
        this.intent = intent;
        this.priority = priority;
        this.displaySpace = displaySpace;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public PuwDisplaySpace getDisplaySpace() {
        return displaySpace;
    }
}
