package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Register pager: go from the code step to the password step with the code entered.
 */
public class EventRegister2SetPWJump {
    public String code;
    public int fromIndex;
    public int jump2Index;

    public EventRegister2SetPWJump(String code, int fromIndex, int jump2Index) {
        this.code = code;
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
