/*
 * Module named "pay"; ModuleManagerTest expects it to be absent when payAppId is empty.
 */
package com.tencent.ysdk.module.pay.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class PayModule extends Module {
    public PayModule() {
        name = "pay";
        Class fixClass = Fix.class;
    }
}
