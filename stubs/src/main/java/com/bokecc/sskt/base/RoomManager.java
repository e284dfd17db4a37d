// Stand-in for the Bokecc cloud-class SDK's RoomManager (com.bokecc.sskt.base, vendor AAR, not served): the room the
// viewer is in. No vendor room is joined: the room's live time is when this instance was made, the viewer is a talker
// (role 0) in a room that is not live, the messages it would send over the room's socket are kept in order, and the
// room's stroke records (what the draw-history request answers) start empty.
package com.bokecc.sskt.base;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class RoomManager {
    private static final RoomManager INSTANCE = new RoomManager();

    private final String liveTime = String.valueOf(System.currentTimeMillis());
    private final InteractBean interactBean = new InteractBean();
    private final Room room = new Room();
    private final List<String> sentMessages = new ArrayList<>();
    private final JSONArray drawHistory = new JSONArray();

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public int getRole() {
        return 0;
    }

    public String getUserIdInPusher() {
        return "viewer";
    }

    public boolean isRoomLive() {
        return false;
    }

    public InteractBean getInteractBean() {
        return interactBean;
    }

    public Room getRoom() {
        return room;
    }

    public void sendDocOperator(String message) {
        sentMessages.add(message);
    }

    public void sendDocPPTTrigger(String message) {
        sentMessages.add(message);
    }

    /** What this room has sent, oldest first. */
    public List<String> getSentMessages() {
        return sentMessages;
    }

    /** The room's stroke records, each {"data": "<stroke JSON>"}, oldest first. */
    public JSONArray getDrawHistory() {
        return drawHistory;
    }

    public static class InteractBean {
        public String getLiveId() {
            return "live";
        }
    }

    public static class Room {
        public String getRoomId() {
            return "room";
        }
    }
}
