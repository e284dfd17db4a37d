package unnamed;

/**
 * A subscribe (or unsubscribe) request for a live, run when the host allows it.
 */
public interface SubscribeCommand {
    void execute(SubscribeChecker.Callback callback);
}
