package unnamed;

/**
 * Something that can be started, waiting at most timeout ms for it to come up.
 */
public interface Starter {
    void start(int timeout);
}
