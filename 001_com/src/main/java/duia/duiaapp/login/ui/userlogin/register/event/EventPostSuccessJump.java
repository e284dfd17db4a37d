package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Register pager: the phone a code was sent to, for the later steps.
 */
public class EventPostSuccessJump {
    public String phone;

    public EventPostSuccessJump(String phone) {
        this.phone = phone;
    }
}
