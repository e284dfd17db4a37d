package com.evdanix.tool_core.net;

/**
 * What a model reports back to its presenter: the payload on success, the server's envelope when it answers
 * with a failure state, or the error when the request itself failed.
 */
public abstract class MVPModelCallbacks<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable e);

    public abstract void onException(BaseModel model);
}
