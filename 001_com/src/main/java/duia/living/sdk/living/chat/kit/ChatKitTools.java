package duia.living.sdk.living.chat.kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat text helpers of the live room.
 */
public final class ChatKitTools {
    private ChatKitTools() {
    }

    /**
     * Splits a chat text into its parts: plain text and the 【…】 marks (gifts, faces) as separate parts, in
     * order. "a【礼物】b" gives "a", "【礼物】", "b".
     */
    public static List<String> parseByMe(String text) {
        List<String> parts = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return parts;
        }
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('【', i);
            if (open < 0) {
                parts.add(text.substring(i));
                break;
            }
            int close = text.indexOf('】', open);
            if (close < 0) {
                parts.add(text.substring(i));
                break;
            }
            if (open > i) {
                parts.add(text.substring(i, open));
            }
            parts.add(text.substring(open, close + 1));
            i = close + 1;
        }
        return parts;
    }
}
