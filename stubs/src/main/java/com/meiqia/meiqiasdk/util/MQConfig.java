// Stand-in for the MeiQia customer-chat SDK's MQConfig (com.meiqia.meiqiasdk, not served): gives the SDK's
// controller. Without the vendor's service no agent is ever assigned.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public class MQConfig {
    private static final Controller CONTROLLER = new Controller();

    public static Controller getController(Context context) {
        return CONTROLLER;
    }

    public static class Controller {
        private Object currentAgent;

        /** The agent serving the conversation, or null. */
        public Object getCurrentAgent() {
            return currentAgent;
        }

        public void setCurrentAgent(Object agent) {
            currentAgent = agent;
        }
    }
}
