/*
 * Module named "user_qq"; ModuleManagerTest expects it to be absent when qqAppId is empty.
 */
package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class QQUserModule extends Module {
    public QQUserModule() {
        name = "user_qq";
        Class fixClass = Fix.class;
    }
}
