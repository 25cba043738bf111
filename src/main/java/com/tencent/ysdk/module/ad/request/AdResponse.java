/*
 * Turns AdRequest's raw reply into ret, msg and adInfo, starting from ret -1 so that every failure
 * path keeps that value.
 */
package com.tencent.ysdk.module.ad.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to an AdRequest. ret 0 always carries an adInfo; a missing or unreadable
 * reply gives ret -1.
 */
public class AdResponse {
    public int ret = -1;
    public String msg = "";
    public AdInfo adInfo;

    static AdResponse parse(String reply) {
        AdResponse response = new AdResponse();
        if (reply == null) {
            response.msg = "no reply";
            return response;
        }
        try {
            JSONObject json = new JSONObject(reply);
            int ret = json.getInt("ret");
            response.msg = json.optString("msg");
            if (ret == 0) {
                JSONObject ad = json.getJSONObject("ad");
                response.adInfo = new AdInfo(ad.optString("image_url"), ad.optString("action_url"),
                        ad.optLong("start_time"), ad.optLong("end_time"));
            }
            // Set only after the ad object has been read. So {"ret":0} without "ad" throws first
            // and stays at ret -1 with msg "bad reply: ...". A nonzero ret such as 1 is copied,
            // with adInfo left null.
            response.ret = ret;
        } catch (JSONException e) {
            response.msg = "bad reply: " + e.getMessage();
        }
        return response;
    }

    @Override
    public String toString() {
        return "AdResponse{ret=" + ret + ", msg=" + msg + ", adInfo=" + adInfo + "}";
    }
}
