package unnamed;

/**
 * The action a ViewCommand runs.
 */
public interface CommandAction {
    void call();
}
