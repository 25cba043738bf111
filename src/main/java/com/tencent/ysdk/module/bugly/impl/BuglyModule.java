/*
 * Module under the name "bugly"; it adds nothing to Module's logging init() and start().
 */
package com.tencent.ysdk.module.bugly.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class BuglyModule extends Module {
    public BuglyModule() {
        name = "bugly";
        Class fixClass = Fix.class;
    }
}
