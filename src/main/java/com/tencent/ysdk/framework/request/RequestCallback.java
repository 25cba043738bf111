/*
 * Receives a typed result; AdRequest passes a parsed AdResponse through it.
 */
package com.tencent.ysdk.framework.request;

public interface RequestCallback<T> {
    void onResponse(T response);
}
