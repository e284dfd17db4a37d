package duia.living.sdk.living.chat.kit;

/**
 * Called on each tick of the chat timer (on the main thread).
 */
public interface DuiaLivingChatTimerLister {
    void onTick();
}
