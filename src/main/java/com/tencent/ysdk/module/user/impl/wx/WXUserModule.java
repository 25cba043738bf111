/*
 * Module named "user_wx"; ModuleManagerTest expects it to be absent when wxAppId is empty.
 */
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class WXUserModule extends Module {
    public WXUserModule() {
        name = "user_wx";
        Class fixClass = Fix.class;
    }
}
