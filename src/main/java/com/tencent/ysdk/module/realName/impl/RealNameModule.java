/*
 * Module named "realName", adding nothing beyond Module's logging init() and start().
 */
package com.tencent.ysdk.module.realName.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class RealNameModule extends Module {
    public RealNameModule() {
        name = "realName";
        Class fixClass = Fix.class;
    }
}
