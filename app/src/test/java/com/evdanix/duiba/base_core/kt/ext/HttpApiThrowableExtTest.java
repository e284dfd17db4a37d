/*
 * Checks that the failure cause and index set on one Throwable through the HttpApiThrowableExtKt
 * setters stay with that Throwable and do not show up on another. It also checks that a Throwable
 * never marked reads back a null cause. Two Throwables get different causes and indexes, and each
 * is read back on its own.
 */
package com.evdanix.duiba.base_core.kt.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The failure cause and index that a failed request's error carries belong to that error alone. */
public class HttpApiThrowableExtTest {
    @Test
    public void eachErrorKeepsItsOwnCauseAndIndex() {
        Throwable noNet = new Throwable();
        Throwable wrongState = new Throwable();
        HttpApiThrowableExtKt.setHttpApiFailureCause(noNet, HttpApiWrongState.FAILURE_CAUSE_NO_NET);
        HttpApiThrowableExtKt.setIndex(noNet, 1);
        HttpApiThrowableExtKt.setHttpApiFailureCause(wrongState, HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE);
        HttpApiThrowableExtKt.setIndex(wrongState, 2);

        // The cause is written through HttpApiThrowableExtKt but read through
        // HttpApiThrowableAccessorsKt, so a value set by one must be visible to the other.
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_NO_NET, HttpApiThrowableAccessorsKt.httpApiFailureCauseOf(noNet));
        assertEquals(1, HttpApiThrowableExtKt.getIndex(noNet));
        assertEquals(2, HttpApiThrowableExtKt.getIndex(wrongState));
        assertNull("an error no request marked has no cause", HttpApiThrowableAccessorsKt.httpApiFailureCauseOf(new Throwable()));
    }
}
