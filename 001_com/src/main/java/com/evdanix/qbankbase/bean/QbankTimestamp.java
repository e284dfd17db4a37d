/*
 * Binds BaseModle's payload to ResInfo, whose timestamp comes from the key "timestamp" and stays 0
 * when that key is absent.
 */
package com.evdanix.qbankbase.bean;

import com.evdanix.duiba.base_core.http.BaseModle;

import java.io.Serializable;

/**
 * The server clock reply.
 */
public class QbankTimestamp extends BaseModle<QbankTimestamp.ResInfo> {

    public static class ResInfo implements Serializable {
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }
    }
}
