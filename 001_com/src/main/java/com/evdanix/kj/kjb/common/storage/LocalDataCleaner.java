package com.evdanix.kj.kjb.common.storage;

/**
 * The accounting module's cleaner of local data; the question-bank store takes it before it copies a bank in.
 */
public class LocalDataCleaner {
    private static LocalDataCleaner instance;

    private LocalDataCleaner() {
    }

    public static synchronized LocalDataCleaner getInstance() {
        if (instance == null) {
            instance = new LocalDataCleaner();
        }
        return instance;
    }
}
