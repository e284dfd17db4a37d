package duia.living.sdk.core.net;

/**
 * What a live-room model reports back: the payload on success, the server's answer when it reports a
 * failure, or the error when the request itself failed.
 */
public interface LivingMVPModelCallbacks<T> {
    void onSuccess(T t);

    void onError(Throwable e);

    void onException(LivingBaseModel model);
}
