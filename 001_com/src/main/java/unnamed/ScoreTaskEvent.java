package unnamed;

/**
 * EventBus event: the user did a score task of the given type; the main screen reports it.
 */
public class ScoreTaskEvent {
    private final int type;

    public ScoreTaskEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
