/*
 * Module under the name "icon", with only Module's own logging init() and start().
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class IconModule extends Module {
    public IconModule() {
        name = "icon";
        Class fixClass = Fix.class;
    }
}
