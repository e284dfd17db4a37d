// Stand-in for the Bokecc cloud-class document library's DrawInfo (com.bokecc.ccdocview, vendor AAR, not served): a
// stroke on a document page, as the room sent it.
package com.bokecc.ccdocview.model;

import org.json.JSONObject;

public class DrawInfo {
    public static class DrawItem {
        private final JSONObject data;
        private final boolean local;

        public DrawItem(JSONObject data, boolean local) {
            this.data = data;
            this.local = local;
        }

        public JSONObject getData() {
            return data;
        }

        /** Drawn on this device and not yet sent back by the room. */
        public boolean isLocal() {
            return local;
        }
    }
}
