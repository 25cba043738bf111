/*
 * Module named "immersiveIcon", one of the modules ModuleManagerTest expects to be loaded and
 * started during init().
 */
package com.tencent.ysdk.module.immersiveicon.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class ImmersiveIconModule extends Module {
    public ImmersiveIconModule() {
        name = "immersiveIcon";
        Class fixClass = Fix.class;
    }
}
