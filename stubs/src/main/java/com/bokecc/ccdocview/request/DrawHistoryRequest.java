// Stand-in for the Bokecc cloud-class document library's DrawHistoryRequest (com.bokecc.ccdocview, vendor AAR, not
// served): asks the room for its stroke records. The room stand-in holds them, so the answer comes at once, as a copy.
package com.bokecc.ccdocview.request;

import com.bokecc.sskt.base.RoomManager;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ResultCallback;

public class DrawHistoryRequest {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DrawHistoryRequest(ResultCallback callback) {
        try {
            callback.onSuccess(new JSONArray(RoomManager.getInstance().getDrawHistory().toString()));
        } catch (JSONException e) {
            callback.onFailure(-1, e.getMessage());
        }
    }
}
