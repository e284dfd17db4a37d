/*
 * Fetches the online configuration on one daemon thread, first at once and then intervalMillis
 * after each fetch ends; a repeated call shuts the previous scheduler down first.
 */
package com.evdanix.onlineconfig.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;

/**
 * Starts the online configuration: a fetch now, then one every interval, off the main thread.
 */
public final class OnlineConfig {
    private static ScheduledExecutorService scheduler;

    private OnlineConfig() {
    }

    public static synchronized void initOnlineConfig(long intervalMillis) {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "online-config");
            thread.setDaemon(true);
            return thread;
        });
        // A zero or negative interval makes this call throw.
        scheduler.scheduleWithFixedDelay(
                () -> OnlineConfigAgent.getInstance().updateOnlineConfig(AppContextHolder.getContext()),
                0, intervalMillis, TimeUnit.MILLISECONDS);
    }
}
