/*
 * Checks when the ad module shows a kept ad and which stats it posts to /stat. Each test runs the
 * SdkTestBase helpers in order: write the ad reply, init the SDK, then log in.
 */
package com.tencent.ysdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.ServerStub;

public class AdManagerTest extends SdkTestBase {
    @Test
    public void keptAdIsShownAfterLoginAndReported() throws Exception {
        writeValidAd();
        init();
        login(0, 0, 0);

        assertEquals(1, shownViews().size());
        JSONObject shown = stats("YSDK_AD_SHOW_AD").get(0);
        assertEquals(2, shown.getInt("platform"));
        assertEquals("player-1", shown.getString("openid"));
        // The time field is in seconds and may lag the check by up to five seconds.
        assertEquals(System.currentTimeMillis() / 1000, shown.getLong("time"), 5);
        assertEquals("https://example.com/game", shown.getJSONObject("params").getString("ACTION_URL"));
    }

    @Test
    public void failedOrOtherLoginShowsNothing() throws Exception {
        writeValidAd();
        init();
        // Each call sets a different one of the three arguments to 1, and every such login counts
        // as failed. So no view appears, nothing is posted, and the failure is logged.
        login(1, 0, 0);
        login(0, 1, 0);
        login(0, 0, 1);

        assertEquals(0, shownViews().size());
        assertEquals(0, server.stats.size());
        assertTrue(logged("AD_Module", "ADinfo login Fail"));
    }

    @Test
    public void adOutsideItsWindowIsReportedAsCached() throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from two hours to one hour before now, so the ad has already ended. It
        // is reported as cached but never shown.
        writeAd(0, server.url() + "/" + IMAGE_PNG, "https://example.com/game", now - 7200000, now - 3600000);
        init();
        login(0, 0, 0);

        assertEquals(0, shownViews().size());
        assertEquals(1, stats("YSDK_AD_CACHE_AD").size());
        assertEquals(0, stats("YSDK_AD_SHOW_AD").size());
    }

    @Test
    public void badOrMissingRepliesKeepNoAd() throws Exception {
        long now = System.currentTimeMillis();
        String image = server.url() + "/" + IMAGE_PNG;
        // Each row holds a reply code, an image URL, an action URL and the log line expected at
        // init. A null code means the server can't be reached.
        Object[][] replies = {
                {1, image, "https://example.com/game", "bad response"},
                {0, "", "https://example.com/game", "null response"},
                {0, image, "", "null response"},
                {null, image, "https://example.com/game", "bad response"},
        };
        // Port 0 takes a free port, and stopping the server at once leaves a URL with nothing
        // listening.
        ServerStub stopped = new ServerStub(0, folder);
        stopped.stop();
        for (Object[] reply : replies) {
            // Each round starts from a fresh SDK and an empty log, so the log checks see only that
            // round's output.
            resetSdk();
            ShadowLog.clear();
            if (reply[0] == null) {
                init("qq", "wx", "pay", stopped.url(), false);
            } else {
                writeAd((Integer) reply[0], (String) reply[1], (String) reply[2], now - 3600000, now + 3600000);
                init();
            }
            assertTrue(logged("AD_Module", (String) reply[3]));
            AdManager.getInstance().showAd();
            assertTrue(logged("AD_Module", "ADinfo not find"));
        }
        assertEquals(0, server.stats.size());
    }
}
