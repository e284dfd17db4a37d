package duia.duiaapp.login.ui.userlogin.bind.event;

/**
 * Bind-phone pager: go from the code step to the nickname step.
 */
public class EventBind2SetNickJump {
    public int fromIndex;
    public int jump2Index;

    public EventBind2SetNickJump(int fromIndex, int jump2Index) {
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
