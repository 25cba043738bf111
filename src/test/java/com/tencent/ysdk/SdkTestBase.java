/*
 * Base for Robolectric tests of the SDK. Before each test it resets the SDK's static singletons by
 * reflection, builds a new activity and starts a ServerStub on a fresh temporary folder seeded
 * with the example ad image. Subclasses then call init(), write the ad reply with writeAd() or
 * writeValidAd(), hand in a login with login(), and check the outcome through shownViews(),
 * stats() and logged().
 */
package com.tencent.ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.framework.verification.VerifyController;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import server.ServerStub;

/**
 * Starts each test with fresh SDK singletons, an activity and the server stand-in on a folder of its
 * own. Background tasks run at once, so a test only has to idle the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String IMAGE_PNG = "ad.png";
    protected Activity activity;
    protected File folder;
    protected ServerStub server;

    @Before
    public void setUp() throws Exception {
        // With Runnable::run as executor, doInBackground runs on the test thread inside execute().
        // The HTTP call is therefore finished when execute() returns, and only onPostExecute waits
        // in the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = Files.createTempDirectory("server").toFile();
        Files.copy(getClass().getResourceAsStream("/example/" + IMAGE_PNG), new File(folder, IMAGE_PNG).toPath());
        // Built after the image is copied; every address the tests use comes from server.url().
        server = new ServerStub(0, folder);
        resetSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected void resetSdk() throws Exception {
        // Each of these classes must keep its singleton in a static field named "instance", or
        // getDeclaredField throws NoSuchFieldException. Nulling the field makes the next
        // getInstance() build a new object.
        for (Class<?> c : new Class<?>[] {YsdkFramework.class, ModuleManager.class, AdManager.class, RequestManager.class, UserApi.class}) {
            staticField(c, "instance").set(null, null);
        }
        // UserApi's listener and VerifyController's denied set are static and live outside any
        // instance, so resetting the singletons alone would let them leak into the next test.
        staticField(UserApi.class, "innerLoginListener").set(null, null);
        ((Collection<?>) staticField(VerifyController.class, "denied").get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Field staticField(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected void init(String qqAppId, String wxAppId, String payAppId, String serverUrl, boolean debug) {
        YsdkFramework.getInstance().init(activity, qqAppId, wxAppId, payAppId, serverUrl, debug);
        // Idles so the ad reply posted by init()'s request is handled before the test continues.
        idle();
    }

    /** init with every app id set, in release mode, against the stand-in. */
    protected void init() {
        init("qq", "wx", "pay", server.url(), false);
    }

    protected void writeAd(int ret, String imageUrl, String actionUrl, long startTime, long endTime) throws Exception {
        JSONObject ad = new JSONObject().put("image_url", imageUrl).put("action_url", actionUrl)
                .put("start_time", startTime).put("end_time", endTime);
        // The ad object is written even for a nonzero ret; AdResponse.parse reads it only when ret
        // is 0.
        String json = new JSONObject().put("ret", ret).put("msg", "").put("ad", ad).toString();
        Files.write(new File(folder, "ad.json").toPath(), json.getBytes("UTF-8"));
    }

    /** An ad on the stand-in's own image, shown from an hour ago to an hour ahead. */
    protected void writeValidAd() throws Exception {
        long now = System.currentTimeMillis();
        writeAd(0, server.url() + "/" + IMAGE_PNG, "https://example.com/game", now - 3600000, now + 3600000);
    }

    protected void login(int ret, int flag, int loginType) {
        UserLoginRet login = new UserLoginRet();
        login.ret = ret;
        login.flag = flag;
        login.loginType = loginType;
        login.platform = 2;
        login.open_id = "player-1";
        // ret and flag are passed in, so tests can hand in failures as well as successes. idle()
        // then runs any work posted to the main looper in response.
        UserApi.getInstance().notifyLogin(login);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad panels that are in the window manager. */
    protected List<View> shownViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        List<View> panels = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            // Only views added with TYPE_APPLICATION_PANEL count; views of any other window type
            // are skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                panels.add(view);
            }
        }
        return panels;
    }

    protected List<JSONObject> stats(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Each body in server.stats is parsed as a stat event. A body without "event" makes
        // getString throw JSONException, which fails the test.
        for (String body : server.stats) {
            JSONObject json = new JSONObject(body);
            if (event.equals(json.getString("event"))) {
                found.add(json);
            }
        }
        return found;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The tag must match exactly; the message only needs to contain text.
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
