/*
 * Holds one server call's path and optional body for RequestManager, which hands the outcome to
 * onReply. A null body means GET, while any other body, even "", means a POST.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * A call to the server: GET serverUrl + path, or POST when there is a body.
 */
public abstract class Request {
    private final String path;
    private final String body;

    protected Request(String path, String body) {
        this.path = path;
        this.body = body;
        Class fixClass = Fix.class;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }

    /**
     * Runs on the UI thread with the reply body, or null when the call failed.
     */
    public abstract void onReply(String reply);
}
