/*
 * Holds two shared action strings, one for finishing and one for going to the question bank home.
 */
package com.evdanix.qbankbase.manager;

public interface BroadcastActions {

    class Actions {
        public static String actionFinish = "FINISH";
        public static String actionGoQbankHome = "GO_QBANK_HOME";
    }

}
