/*
 * Logs an error when serverUrl is null or empty, because RequestManager would then have no host to
 * call. It changes or stops nothing.
 */
package com.tencent.ysdk.module;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.TextUtil;

/**
 * Debug check of the settings that the modules rely on.
 */
public class ModuleVerifier {
    public static void verify() {
        if (TextUtil.isEmpty(YsdkFramework.getInstance().getServerUrl())) {
            Logger.error("ModuleVerifier", "server url is empty, modules can't reach the server");
        }
    }
}
