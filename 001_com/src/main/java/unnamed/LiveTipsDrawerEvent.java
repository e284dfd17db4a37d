package unnamed;

/**
 * EventBus event: the live-class tips panel was opened (state 1) or closed (state 2).
 */
public class LiveTipsDrawerEvent {
    private final int state;

    public LiveTipsDrawerEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
