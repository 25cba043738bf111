/*
 * Module named "user_guest"; ModuleManagerTest expects it to be present whichever app id is empty.
 */
package com.tencent.ysdk.module.user.impl.guest;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class GuestUserModule extends Module {
    public GuestUserModule() {
        name = "user_guest";
        Class fixClass = Fix.class;
    }
}
