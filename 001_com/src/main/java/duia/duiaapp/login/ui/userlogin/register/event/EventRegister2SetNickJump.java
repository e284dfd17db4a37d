package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Register pager: the password chosen, for the nickname step that registers.
 */
public class EventRegister2SetNickJump {
    public String pw;

    public EventRegister2SetNickJump(String pw) {
        this.pw = pw;
    }
}
