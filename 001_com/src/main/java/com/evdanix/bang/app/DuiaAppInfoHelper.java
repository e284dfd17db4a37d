package com.evdanix.bang.app;

import unnamed.AppInfoProvider;

/**
 * The bang app's type and channel.
 */
public class DuiaAppInfoHelper extends AppInfoProvider {
    @Override
    public int getAppType() {
        return 4;
    }

    @Override
    public String getChannel() {
        return "official";
    }
}
