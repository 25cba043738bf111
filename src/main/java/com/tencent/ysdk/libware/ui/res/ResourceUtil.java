/*
 * Looks ids up by name with Resources.getIdentifier, which returns 0 when no resource of that name
 * and type exists. YsdkFramework.init() must have run first, or getContext() is null and the
 * lookup throws.
 */
package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.YsdkFramework;

/**
 * Looks resources up by name in the framework context's package.
 */
public class ResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = YsdkFramework.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
