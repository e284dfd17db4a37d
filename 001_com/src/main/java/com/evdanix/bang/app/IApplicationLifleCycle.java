package com.evdanix.bang.app;

/**
 * The start steps that an Application hands to its delegate: attach first, then create.
 */
public interface IApplicationLifleCycle {
    void onAttach();

    void onCreate();
}
