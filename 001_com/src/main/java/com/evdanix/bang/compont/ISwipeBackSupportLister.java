package com.evdanix.bang.compont;

/**
 * An activity that says whether the swipe-back gesture may close it.
 */
public interface ISwipeBackSupportLister {
    boolean enableSwipeBack();
}
