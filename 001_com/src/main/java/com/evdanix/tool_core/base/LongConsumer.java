package com.evdanix.tool_core.base;

/**
 * The wait of ViewUtils.doSomeThingDelay is over; the value is the timer's tick (0).
 */
public interface LongConsumer {
    void onDelay(Long aLong);
}
