package com.evdanix.living_sdk.living.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The public chat messages of the current live room.
 */
public class PublicChatManager {
    private static PublicChatManager ins;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized PublicChatManager getIns() {
        if (ins == null) {
            ins = new PublicChatManager();
        }
        return ins;
    }

    public void addMsg(String msg) {
        messages.add(msg);
    }

    public List<String> getMsgs() {
        return new ArrayList<>(messages);
    }

    public void clearAll() {
        messages.clear();
    }
}
