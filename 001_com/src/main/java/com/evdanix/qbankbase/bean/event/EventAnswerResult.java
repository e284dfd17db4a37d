package com.evdanix.qbankbase.bean.event;

/**
 * Sticky EventBus message to the answering screen: 1 jump to titleId, 2 submit, 3 time is up,
 * 4 refresh the side button, 5 refresh the current page.
 */
public class EventAnswerResult {

    public int eventCode;
    public int titleId;

    public EventAnswerResult() {
    }

    public EventAnswerResult(int eventCode, int titleId) {
        this.eventCode = eventCode;
        this.titleId = titleId;
    }
}
