// Stand-in for the Bokecc cloud-class document library's socket manager (obfuscated name unnamed.SocketManager,
// vendor AAR, not served): builds the page-change and animation messages the room's socket would carry and hands them
// to the room stand-in, which keeps them; no socket is opened.
package unnamed;

import com.bokecc.sskt.base.RoomManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    private static final SocketManager INSTANCE = new SocketManager();

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    public boolean socketdocPageChange(String docId, String docName, int totalPage, String url, boolean useSDK, int page,
                                       int docMode, int width, int height, String liveTime) throws JSONException {
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("fileName", docName);
        value.put("totalPage", totalPage);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("page", page);
        value.put("mode", docMode);
        value.put("width", width);
        value.put("height", height);
        value.put("receiveTime", System.currentTimeMillis());
        JSONObject message = new JSONObject();
        message.put("action", "page_change");
        message.put("time", (System.currentTimeMillis() - Long.parseLong(liveTime)) / 1000);
        message.put("value", value);
        RoomManager.getInstance().sendDocOperator(message.toString());
        return true;
    }

    /** Sends the step only in a live room; the message is returned either way. */
    public JSONObject pptAnimationChange(String docId, int page, int step, long time, boolean sync) throws JSONException {
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("page", page);
        value.put("step", step);
        value.put("time", time);
        JSONObject message = new JSONObject();
        message.put("action", "animation_change");
        message.put("value", value);
        if (sync && RoomManager.getInstance().isRoomLive()) {
            RoomManager.getInstance().sendDocOperator(message.toString());
        }
        return message;
    }
}
