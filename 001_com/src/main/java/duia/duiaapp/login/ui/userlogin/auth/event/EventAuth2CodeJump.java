package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * Third-party account pager: go from the phone step to the code step with the nick and phone entered (loginType 4: the phone's binding is being replaced).
 */
public class EventAuth2CodeJump {
    public String inputNick;
    public String phone;
    public int fromIndex;
    public int jump2Index;
    public int loginType;

    public EventAuth2CodeJump(String inputNick, String phone, int fromIndex, int jump2Index, int loginType) {
        this.inputNick = inputNick;
        this.phone = phone;
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
        this.loginType = loginType;
    }
}
