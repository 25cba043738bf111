/*
 * Packs one event into a JSON object and POSTs it at once through RequestManager to serverUrl +
 * "/stat". The reply's content is ignored; only a null reply, meaning the call failed, is logged
 * as a warning.
 */
package com.tencent.ysdk.module.stat;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.Request;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class StatManager {
    private static final String TAG = "StatManager";

    /**
     * POSTs one event to serverUrl + "/stat"; timeSeconds is the event's time in epoch seconds.
     */
    public static void report(final String eventName, int result, String content, int platform, String openid,
                              Map<String, String> params, long timeSeconds, boolean realTime) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("result", result);
            // JSONObject.put drops the key when the value is null, so a null content or openid is
            // simply absent from the body.
            event.put("content", content);
            event.put("platform", platform);
            event.put("openid", openid);
            event.put("params", new JSONObject(params));
            // Seconds, unlike AdInfo's milliseconds: 5000 ms is sent as 5.
            event.put("time", timeSeconds);
            // realtime is only sent as a field; the event is posted immediately either way.
            event.put("realtime", realTime);
        } catch (JSONException e) {
            Logger.error(TAG, eventName + " can't be written: " + e);
            return;
        }
        RequestManager.getInstance().sendRequest(new Request("/stat", event.toString()) {
            {
                Class fixClass = Fix.class;
            }

            @Override
            public void onReply(String reply) {
                if (reply == null) {
                    Logger.warn(TAG, eventName + " was not reported");
                }
            }
        });
    }
}
