/*
 * Keeps the game's activity, app ids, server address and debug flag in one lazily built singleton
 * that other classes read back, as RequestManager does with getServerUrl() and ResourceUtil with
 * getContext(). Every getter returns null or false until init() runs. init() stores all settings
 * before it loads modules or requests the ad, because those steps read the settings back.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.ad.AdManager;

/**
 * The one entry point of the SDK: init() keeps the game's activity and settings, then loads and
 * starts the modules and asks the server for the ad.
 */
public class YsdkFramework {
    /**
     * volatile lets the unlocked first check in getInstance() see only a fully built object, which
     * this double-checked locking depends on.
     */
    private static volatile YsdkFramework instance = null;

    private Activity activity;
    private Context context;
    private String qqAppId;
    private String wxAppId;
    private String payAppId;
    private String serverUrl;
    private boolean debug;

    private YsdkFramework() {
        Class fixClass = Fix.class;
    }

    public static YsdkFramework getInstance() {
        if (instance == null) {
            synchronized (YsdkFramework.class) {
                if (instance == null) {
                    instance = new YsdkFramework();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String qqAppId, String wxAppId, String payAppId, String serverUrl, boolean debug) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.qqAppId = qqAppId;
        this.wxAppId = wxAppId;
        this.payAppId = payAppId;
        this.serverUrl = serverUrl;
        this.debug = debug;
        // Modules are loaded before they are started. The ad reply arrives later on the UI thread,
        // after init() has already returned.
        ModuleManager.getInstance().loadModules(activity);
        ModuleManager.getInstance().startModules();
        AdManager.getInstance().loadAdInfo();
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getPayAppId() {
        return payAppId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isDebug() {
        return debug;
    }
}
