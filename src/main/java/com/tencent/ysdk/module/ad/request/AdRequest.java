/*
 * Asks for the ad with a GET of serverUrl + "/ad". onReply always hands the callback an
 * AdResponse, never null, since parse() turns a failed call into ret -1.
 */
package com.tencent.ysdk.module.ad.request;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.Request;
import com.tencent.ysdk.framework.request.RequestCallback;

public class AdRequest extends Request {
    private final RequestCallback<AdResponse> callback;

    public AdRequest(RequestCallback<AdResponse> callback) {
        super("/ad", null);
        this.callback = callback;
        Class fixClass = Fix.class;
    }

    @Override
    public void onReply(String reply) {
        callback.onResponse(AdResponse.parse(reply));
    }
}
