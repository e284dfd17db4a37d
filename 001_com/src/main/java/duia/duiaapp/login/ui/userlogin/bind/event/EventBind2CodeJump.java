package duia.duiaapp.login.ui.userlogin.bind.event;

/**
 * Bind-phone pager: go from the phone step to the code step with the phone entered.
 */
public class EventBind2CodeJump {
    public String phone;
    public int fromIndex;
    public int jump2Index;

    public EventBind2CodeJump(String phone, int fromIndex, int jump2Index) {
        this.phone = phone;
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
