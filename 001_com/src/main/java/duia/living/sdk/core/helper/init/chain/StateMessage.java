package duia.living.sdk.core.helper.init.chain;

/**
 * What a step of the live room's start chain reports: a state code and a message.
 */
public class StateMessage {
    public int state;
    public String message;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
