package unnamed;

/**
 * A session whose connection is opened on demand, waiting at most timeout ms.
 */
public interface Session {
    void connect(int timeout);
}
