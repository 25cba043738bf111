/*
 * Module named "share", which ModuleManagerTest expects to be loaded only on its first getModule()
 * call.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class ShareModule extends Module {
    public ShareModule() {
        name = "share";
        Class fixClass = Fix.class;
    }
}
