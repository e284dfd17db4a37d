// Stand-in for LeCloud's player settings (com.lecloud.config, not served): a live-video SDK; keeps the
// settings the app makes.
package com.lecloud.config;

public class LeCloudPlayerConfig {
    private static final LeCloudPlayerConfig INSTANCE = new LeCloudPlayerConfig();
    public boolean developerMode;
    public boolean app;
    public boolean liveToVod;

    public static LeCloudPlayerConfig getInstance() {
        return INSTANCE;
    }

    public LeCloudPlayerConfig setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
        return this;
    }

    public LeCloudPlayerConfig setIsApp() {
        this.app = true;
        return this;
    }

    public LeCloudPlayerConfig setUseLiveToVod(boolean liveToVod) {
        this.liveToVod = liveToVod;
        return this;
    }
}
