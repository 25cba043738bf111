/*
 * Drives the ad view shown after login: its countdown, its skip label and its image click. It also
 * tests the ImageLoader that downloads the image and keeps it in the app cache dir, in a file
 * named by a hash of the URL. Time only moves when a test idles the main looper, so each countdown
 * step and each load is checked after an explicit idle.
 */
package com.tencent.ysdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.libware.encrypt.HashUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class AdViewTest extends SdkTestBase {
    /**
     * Shows the ad from a valid reply and returns its single root view. The other tests look up
     * children in that view by resource id.
     */
    private View showValidAd() throws Exception {
        writeValidAd();
        init();
        login(0, 0, 0);
        assertEquals(1, shownViews().size());
        return shownViews().get(0);
    }

    private static TextView jumpOver(View ad) {
        return (TextView) ad.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_jumpover"));
    }

    @Test
    public void countsDownAndClosesAfterThreeSeconds() throws Exception {
        TextView label = jumpOver(showValidAd());
        // The label reads 2 right after showing, then 1 and 0 after each idled second. The third
        // second closes the ad and posts one jump-over stat, with none posted before.
        for (String text : new String[] {"跳过 2", "跳过 1", "跳过 0"}) {
            assertEquals(text, label.getText().toString());
            assertEquals(0, stats("YSDK_AD_JUMP_OVER_AD").size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, shownViews().size());
        assertEquals(1, stats("YSDK_AD_JUMP_OVER_AD").size());
    }

    @Test
    public void skipLabelClosesTheAd() throws Exception {
        jumpOver(showValidAd()).performClick();
        assertEquals(0, shownViews().size());
    }

    @Test
    public void imageClickOpensTheActionUrl() throws Exception {
        View ad = showValidAd();
        ad.findViewById(ResourceUtil.getId("com_tencent_ysdk_ad_imageView")).performClick();

        // The click starts a VIEW intent on the action URL, posts that URL as the click stat's
        // content, and closes the ad.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/game", intent.getDataString());
        assertEquals("https://example.com/game", stats("YSDK_AD_CLICK_AD").get(0).getString("content"));
        assertEquals(0, shownViews().size());
    }

    @Test
    public void imageTheServerLacksClosesTheAd() throws Exception {
        long now = System.currentTimeMillis();
        // The server answers 404 for this image, so loading fails and the ad closes, yet the show
        // stat was already posted.
        writeAd(0, server.url() + "/missing.png", "https://example.com/game", now - 3600000, now + 3600000);
        init();
        login(0, 0, 0);
        assertEquals(0, shownViews().size());
        assertEquals(1, stats("YSDK_AD_SHOW_AD").size());
    }

    @Test
    public void imageLoaderReportsEmptyUrlAndServesRepeatsFromCache() throws Exception {
        init();
        // Slot 0 counts successes and slot 1 counts errors. An array lets the anonymous callback
        // change them.
        final int[] calls = new int[2];
        ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onError() {
                calls[1]++;
            }
        };
        ImageView view = new ImageView(activity);
        ImageLoader.display("", view, callback);
        // An empty URL reports the error at once, before any idling.
        assertEquals(1, calls[1]);

        // A cache file that doesn't decode fails once, then the image is downloaded again.
        String url = server.url() + "/" + IMAGE_PNG;
        File cached = new File(activity.getCacheDir(), HashUtil.hash(url));
        Files.write(cached.toPath(), new byte[0]);
        // With invalid data disallowed, Robolectric's BitmapFactory gives null for the empty cache
        // file, so this load fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ImageLoader.display(url, view, callback);
        idle();
        assertEquals(2, calls[1]);
        ImageLoader.display(url, view, callback);
        idle();
        // The second call downloads the image again, which is the first success, and rewrites the
        // cache file.
        assertTrue(cached.length() > 0);
        // With the image gone from the server folder, the third load can succeed only from the
        // cache file. The error count stays at 2.
        new File(folder, IMAGE_PNG).delete();
        ImageLoader.display(url, view, callback);
        idle();
        assertEquals(2, calls[0]);
        assertEquals(2, calls[1]);
    }
}
