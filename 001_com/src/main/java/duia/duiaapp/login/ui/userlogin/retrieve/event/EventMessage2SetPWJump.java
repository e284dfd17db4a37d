package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Retrieve-password pager: go from the code step to the new-password step with the code entered.
 */
public class EventMessage2SetPWJump {
    public String code;
    public int fromIndex;
    public int jump2Index;

    public EventMessage2SetPWJump(String code, int fromIndex, int jump2Index) {
        this.code = code;
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
