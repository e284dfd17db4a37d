/*
 * Carries one numeric event code and an optional payload of type T through an EventBus.
 * Subscribers compare eventCode with the constants below, and obj stays null when the one-argument
 * or no-argument constructor is used.
 */
package com.evdanix.qbankbase.bean.event;

/**
 * EventBus message of the question bank screens: eventCode says what happened, obj carries data.
 */
public class EventMsg<T> {

    public static final int SUBJECT_CHANGE_MSG_CODE = 1;
    public static final int HOME_REFRESH_MSG_CODE = 2;
    public static final int HOME_REFRESH_DISPATCH_MSG_CODE = 3;
    public static final int GO_HOMEWORK_MSG_CODE = 4;
    public static final int SHOW_ANALYZE_VIEW = 5;
    public static final int HIDEN_ANALYZE_VIEW = 6;
    public static final int SLIDE_ANALYZE_MSG_CODE = 7;

    public int eventCode;
    public T obj;

    public EventMsg() {
    }

    public EventMsg(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventMsg(int eventCode, T obj) {
        this.eventCode = eventCode;
        this.obj = obj;
    }
}
