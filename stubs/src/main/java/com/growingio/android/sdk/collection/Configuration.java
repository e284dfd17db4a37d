// Stand-in for GrowingIO's SDK (com.growingio, not served): the settings handed to GrowingIO at start.
package com.growingio.android.sdk.collection;

public class Configuration {
    private boolean useId;
    private boolean trackAllFragments;
    private String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
