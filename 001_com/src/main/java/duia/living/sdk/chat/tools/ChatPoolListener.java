package duia.living.sdk.chat.tools;

import java.util.List;

/**
 * Told when the chat list must be rebuilt from the given messages (after a seek in a replay).
 */
public interface ChatPoolListener {
    void onSeekList(List<DuiaChatMessage> list);
}
