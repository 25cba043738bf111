/*
 * Module named "stat", one of those ModuleManagerTest expects to be loaded at init().
 */
package com.tencent.ysdk.module.stat.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class StatModule extends Module {
    public StatModule() {
        name = "stat";
        Class fixClass = Fix.class;
    }
}
