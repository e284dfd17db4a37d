package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Send the SMS code again; type tells which flow asks (1 retrieve, 2 register, 3 bind, 4 third-party).
 */
public class EventMsgAgainSendCode {
    public int type;

    public EventMsgAgainSendCode(int type) {
        this.type = type;
    }
}
