package com.xh.libnetwork;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，响应体按子类声明的泛型类型解析
 */
public class JsonCallback<T> {

    public void onSuccess(ApiResponse<T> response) {
    }

    public void onError(ApiResponse<T> response) {
    }

    /**
     * T as the anonymous subclass declares it, e.g. {@code new JsonCallback<InitBean>() {}}.
     */
    Type getBodyType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        // A direct new JsonCallback<T>() has no generic superclass, so T is lost to erasure and
        // the body parses as a plain Object.
        return Object.class;
    }
}
