package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.evdanix.living_sdk.living.basemodel.BaseModle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of a live server call, delivered on the main thread: onSuccess for state 0, onException for another
 * state, onFailure when no answer could be read. T is the answer's type (a BaseModle of the data).
 */
public abstract class ApiCallBack<T> {
    protected final Context context;

    public ApiCallBack(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T res);

    public abstract void onException(BaseModle errRes);

    public abstract void onFailure();

    /** The answer type this callback was declared with. */
    public Type getResultType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return BaseModle.class;
    }
}
