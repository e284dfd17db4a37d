package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * Third-party account pager: go from the code step to the password step with the code entered.
 */
public class EventAuth2SetPWJump {
    public String code;
    public int fromIndex;
    public int jump2Index;

    public EventAuth2SetPWJump(String code, int fromIndex, int jump2Index) {
        this.code = code;
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
