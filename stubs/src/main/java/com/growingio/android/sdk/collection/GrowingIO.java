// Stand-in for GrowingIO's SDK (com.growingio, not served): an analytics SDK, so starting it keeps the
// configuration and sends nothing.
package com.growingio.android.sdk.collection;

import android.content.Context;

public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static synchronized GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO(configuration);
        }
        return instance;
    }
}
