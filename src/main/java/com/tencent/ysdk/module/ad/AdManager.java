/*
 * Fetches one ad description from the server, keeps it when both its image and action URLs are
 * non-empty, and shows it as an AdView after the user logs in. loadAdInfo sends the request, and
 * the callback stores adInfo and, on the first valid response, creates an AdLoginListener that
 * registers itself with UserApi. On a successful login of type 0 the listener runs showAd on the
 * UI thread. showAd displays the view only inside the ad's start–end window and otherwise reports
 * it as cached; both paths report a stat event carrying the two URLs.
 */
package com.tencent.ysdk.module.ad;

import android.text.TextUtils;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.ad.request.AdInfo;
import com.tencent.ysdk.module.ad.request.AdRequest;
import com.tencent.ysdk.module.ad.request.AdResponse;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginCallback;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    public final String TAG = "AD_Module";
    private static AdManager instance = null;

    /**
     * Written by the request callback and read by showAd, with no synchronization between them.
     */
    private AdInfo adInfo;
    private AdLoginListener loginListener;

    private AdManager() {
        Class fixClass = Fix.class;
    }

    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAdInfo() {
        Logger.debug(TAG, "load ADinfo ");
        RequestCallback<AdResponse> callback = new RequestCallback<AdResponse>() {
            {
                Class fixClass = Fix.class;
            }

            @Override
            public void onResponse(AdResponse response) {
                Logger.debug(response.toString());
                // Any nonzero ret, like an ad missing either URL, leaves the earlier adInfo in
                // place and creates no listener.
                if (0 == response.ret) {
                    AdInfo responseAdInfo = response.adInfo;
                    // check legal
                    if (!TextUtils.isEmpty(responseAdInfo.getActionUrl()) && !TextUtils.isEmpty(responseAdInfo.getImageUrl())) {
                        adInfo = responseAdInfo;
                    } else {
                        Logger.warn(TAG, "load ad get null response, can't show ad");
                        return;
                    }
                } else {
                    Logger.error(TAG, "load ad get bad response, don't show ad");
                    return;
                }

                //预先设置监听，登录成功后再显示
                if (loginListener == null) {
                    // Created at most once; a later valid response only replaces adInfo, and the
                    // existing listener shows the newest one on the next login.
                    loginListener = new AdLoginListener();
                }
            }
        };
        RequestManager.getInstance().sendRequest(new AdRequest(callback));
    }

    public void showAd() {
        boolean hasAdInfo = true;
        if (adInfo == null) {
            hasAdInfo = false;
        } else if (TextUtils.isEmpty(adInfo.getImageUrl()) || TextUtils.isEmpty(adInfo.getActionUrl())) {
            hasAdInfo = false;
        }
        if (!hasAdInfo) {
            Logger.warn(TAG, "ADinfo not find");
            return;
        }

        long now = System.currentTimeMillis();
        // Both bounds are strict: with start 1000 and end 2000, a now of 2000 takes the cached
        // branch.
        if (now > adInfo.getStartTime() && now < adInfo.getEndTime()) {
            AdView view = new AdView(adInfo.getImageUrl(), adInfo.getActionUrl());
            view.show();

            Map<String, String> param = new HashMap<>();
            param.put("ACTION_URL", adInfo.getActionUrl());
            param.put("IMAGE_URL", adInfo.getImageUrl());
            StatReporter.reportEvent("YSDK_AD_SHOW_AD", 0, "", param);

            Logger.debug(TAG, "show ADinfo ");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("ACTION_URL", adInfo.getActionUrl());
            param.put("IMAGE_URL", adInfo.getImageUrl());
            StatReporter.reportEvent("YSDK_AD_CACHE_AD", 0, "", param);
            Logger.debug(TAG, "cache ADinfo ");
        }
    }

    class AdLoginListener implements UserLoginCallback {
        public AdLoginListener() {
            UserApi.setUserInnerLoginListener(this);
            Class fixClass = Fix.class;
        }

        @Override
        public void onLogin(UserLoginRet ret) {
            if (ret == null) {
                return;
            }
            // Both ret and flag must be 0; anything else counts as a failed login and shows
            // nothing.
            if (0 != ret.ret || 0 != ret.flag) {
                Logger.warn(TAG, "ADinfo login Fail");
                return;
            }
            Logger.debug(TAG, "ADinfo login Type" + ret.getLoginType());
            // Only login type 0 shows the ad; other types are just logged.
            if (0 == ret.getLoginType()) {
                // showAd builds and shows views, so it is posted to the UI thread of the framework
                // activity instead of running on the callback's thread.
                YsdkFramework.getInstance().getActivity().runOnUiThread(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        showAd();
                    }
                });
            }
        }
    }
}
