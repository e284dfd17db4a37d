package duia.living.sdk.record.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * The replay screen's part in the chat pool: shows a message as a bullet comment, and resets its chat views
 * after a seek.
 */
public interface RecordChatHandlerMsgCallback {
    void doPlayDanmu(DuiaChatMessage msg);

    void resetuiBySeek();
}
