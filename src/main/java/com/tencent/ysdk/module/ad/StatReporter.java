/*
 * Sends ad events to StatManager, tagged with the current login's platform and open id and with a
 * timestamp in seconds. reportEvent reads the login record from UserApi and passes it to
 * reportEventWithPlatform, which uses an empty map when no parameter map is given.
 */
package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.module.stat.StatManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {

    public static void reportEvent(String eventName, int eventResult, String eventContent, Map<String, String> eventParam) {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        reportEventWithPlatform(eventName, eventResult, eventContent, loginRet.platform, loginRet.open_id, eventParam);
    }

    public static void reportEventWithPlatform(final String eventName, final int eventResult, final String eventContent, final int platform, final String openid, final Map<String, String> eventParam) {
        Map<String, String> params;
        if (null == eventParam) {
            params = new HashMap<String, String>();
        } else {
            params = eventParam;
        }

        long curTime = System.currentTimeMillis();
        // Integer division truncates milliseconds to whole seconds, so 12345678 ms becomes 12345.
        StatManager.report(eventName, eventResult, eventContent, platform, openid, params,
                curTime / 1000L, true);

    }
}
