// Stand-in for the XiaoNeng customer-chat SDK's ChatSessionData (cn.xiaoneng, vendor jar, not served): state of
// the current chat session. Without the vendor's service no agent is online, so the session is offline.
package cn.xiaoneng.uicore;

public class ChatSessionData {
    public boolean _ui_offline = true;
    public boolean _isQueuing;
    public String settingid;
}
