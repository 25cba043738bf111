/*
 * Plays a game's side end to end. It writes an ad reply valid from one minute ago to an hour
 * ahead, starts the SDK in debug mode and hands in a login. It then checks that the ad panel
 * appears, shows a skip label ending in "2" and is gone three seconds later, by which time two
 * stat bodies have reached the server. Unlike SdkTestBase, it leaves AsyncTask on its real
 * background executor, so every wait polls and idles the main looper.
 */
package com.tencent.ysdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ServerStub;

/**
 * A game's part, run by mvn -B test -Dtest=ExampleGame: it starts the server stand-in, opens its
 * activity, starts the SDK, signs a player in and lets the ad run its course.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void playerSeesTheAdAfterLogin() throws Exception {
        // Sends Robolectric's captured log lines to standard output so the run shows the SDK's
        // logs.
        ShadowLog.stream = System.out;
        File folder = Files.createTempDirectory("server").toFile();
        Files.copy(getClass().getResourceAsStream("/example/ad.png"), new File(folder, "ad.png").toPath());
        ServerStub server = new ServerStub(0, folder);
        long now = System.currentTimeMillis();
        Files.write(new File(folder, "ad.json").toPath(), ("{\"ret\":0,\"msg\":\"\",\"ad\":{\"image_url\":\"" + server.url()
                + "/ad.png\",\"action_url\":\"https://example.com/game\",\"start_time\":" + (now - 60000)
                + ",\"end_time\":" + (now + 3600000) + "}}").getBytes("UTF-8"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkFramework.getInstance().init(activity, "qq-app", "wx-app", "pay-app", server.url(), true);
        // Waits until a log line starting with "AdResponse{ret=0" appears, meaning a successful ad
        // reply was parsed and logged.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("AdResponse{ret=0")));

        // Sign-in is not part of the SDK: here the game hands in a successful QQ login.
        UserLoginRet login = new UserLoginRet();
        login.platform = 1;
        login.open_id = "example-player";
        UserApi.getInstance().notifyLogin(login);
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        // The last view added to the window manager is taken to be the ad panel.
        View ad = views.get(views.size() - 1);
        TextView skip = (TextView) ad.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_jumpover"));
        // Waits until the skip label ends in "2" before stepping the clock.
        waitFor(() -> skip.getText().toString().endsWith("2"));
        assertTrue(ad.isAttachedToWindow());

        for (int second = 0; second < 3; second++) {
            System.out.println("skip label: " + skip.getText());
            // Advances the main looper's clock by one second and runs whatever falls due, three
            // seconds in all.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Two stat bodies must have arrived, and by then the panel is detached.
        waitFor(() -> server.stats.size() == 2);
        assertFalse(ad.isAttachedToWindow());
        assertEquals(2, server.stats.size());
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds. On timeout it returns quietly, and the
        // next assertion fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idle();
        }
    }
}
