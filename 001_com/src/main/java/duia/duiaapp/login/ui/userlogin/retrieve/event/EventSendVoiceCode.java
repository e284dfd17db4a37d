package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Send the code by a voice call; type tells which flow asks (1 retrieve, 2 register, 3 bind, 4 third-party).
 */
public class EventSendVoiceCode {
    public int type;

    public EventSendVoiceCode(int type) {
        this.type = type;
    }
}
