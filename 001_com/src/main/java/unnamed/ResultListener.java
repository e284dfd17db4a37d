package unnamed;

/**
 * Receives the result of an asynchronous step.
 */
public interface ResultListener<T> {
    void onSuccess(T result);
}
