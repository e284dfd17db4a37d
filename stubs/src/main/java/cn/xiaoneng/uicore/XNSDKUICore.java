// Stand-in for the XiaoNeng customer-chat SDK's XNSDKUICore (cn.xiaoneng, vendor jar, not served): the SDK's UI
// entry; it holds the current chat session.
package cn.xiaoneng.uicore;

public class XNSDKUICore {
    private static final XNSDKUICore INSTANCE = new XNSDKUICore();
    private ChatSessionData current = new ChatSessionData();

    public static XNSDKUICore getInstance() {
        return INSTANCE;
    }

    public ChatSessionData getCurrentChatSessionData() {
        return current;
    }

    public void setCurrentChatSessionData(ChatSessionData data) {
        current = data;
    }
}
