package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Step pagers (register, retrieve, bind, third-party): go from one step to another (jump2Index -1: leave the pager).
 */
public class EventMessageRegisterJump {
    public int fromIndex;
    public int jump2Index;

    public EventMessageRegisterJump(int fromIndex, int jump2Index) {
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
    }
}
