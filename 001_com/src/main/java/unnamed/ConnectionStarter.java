/*
 * Adapts a Session to Starter: start hands its timeout straight to the session's connect.
 */
package unnamed;

/**
 * Starts the connection of one session.
 */
public class ConnectionStarter implements Starter {
    private final Session session;

    public ConnectionStarter(Session session) {
        this.session = session;
    }

    @Override
    public void start(int timeout) {
        session.connect(timeout);
    }
}
