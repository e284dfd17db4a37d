package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * An SMS-code login found the phone unregistered: open the register pager at the password step with phone and code.
 */
public class Event2RegisterSetPWJump {
    public String phone;
    public String code;

    public Event2RegisterSetPWJump(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
