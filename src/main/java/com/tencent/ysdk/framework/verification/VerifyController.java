/*
 * Collects one message per empty app id in a static, insertion-ordered set shared by all callers,
 * and logs each message as an error when it is recorded. endVerify() then logs either that nothing
 * is missing or the whole set. A reason recorded twice is kept once, and nothing here empties the
 * set, so its contents carry over into a later init in the same process.
 */
package com.tencent.ysdk.framework.verification;

import com.tencent.ysdk.libware.file.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records which app ids are empty and which modules are off, and reports them in debug mode.
 */
public class VerifyController {
    private static final String TAG = "VerifyController";
    private static final Set<String> denied = new LinkedHashSet<String>();

    public static void handleQqDenied() {
        deny("QQ app id is empty, module user_qq is off");
    }

    public static void handleWxDenied() {
        deny("WX app id is empty, module user_wx is off");
    }

    public static void handlePayDenied() {
        deny("pay app id is empty, module pay is off");
    }

    private static synchronized void deny(String reason) {
        denied.add(reason);
        Logger.error(TAG, reason);
    }

    public static void beginVerify() {
        Logger.debug(TAG, "verify begin");
    }

    public static synchronized void endVerify() {
        if (denied.isEmpty()) {
            Logger.debug(TAG, "verify end: nothing is missing");
        } else {
            Logger.error(TAG, "verify end: " + denied);
        }
    }
}
