/*
 * Immutable record of one ad, built by AdResponse.parse from the reply's "ad" object, where a
 * missing url becomes "" and a missing time becomes 0. toString() feeds AdResponse.toString(),
 * whose "AdResponse{ret=0" log line ExampleGame waits for.
 */
package com.tencent.ysdk.module.ad.request;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * One ad from the server; start and end time are epoch milliseconds.
 */
public class AdInfo {
    private final String imageUrl;
    private final String actionUrl;
    /**
     * writeValidAd in the tests, for example, sets these to now minus 3600000 ms and now plus
     * 3600000 ms, one hour either way.
     */
    private final long startTime;
    private final long endTime;

    public AdInfo(String imageUrl, String actionUrl, long startTime, long endTime) {
        this.imageUrl = imageUrl;
        this.actionUrl = actionUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        Class fixClass = Fix.class;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "AdInfo{imageUrl=" + imageUrl + ", actionUrl=" + actionUrl + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
