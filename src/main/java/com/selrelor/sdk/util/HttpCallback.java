/*
 * Captures the result type from the anonymous subclass's generic superclass so the request layer
 * can parse replies into it, falling back to String when no type argument is found. Failures pass
 * through onError to onFailure, which only logs unless a subclass overrides it.
 */
package com.selrelor.sdk.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调, type 为子类声明的泛型类型, 用于解析返回.
 */
public abstract class HttpCallback<T> {
    public Type type;

    public HttpCallback() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public abstract void onSuccess(T result);

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        Logger.msg(e.getLocalizedMessage());
    }
}
