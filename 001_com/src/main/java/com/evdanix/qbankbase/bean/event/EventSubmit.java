package com.evdanix.qbankbase.bean.event;

/**
 * EventBus message: a paper was handed in; mode is the answering mode it was handed in from.
 */
public class EventSubmit {

    public int mode;

    public EventSubmit(int mode) {
        this.mode = mode;
    }
}
