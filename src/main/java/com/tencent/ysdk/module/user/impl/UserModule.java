/*
 * Module named "user", which ModuleManagerTest expects to be loaded at init().
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class UserModule extends Module {
    public UserModule() {
        name = "user";
        Class fixClass = Fix.class;
    }
}
