/*
 * Module named "msgBox", which ModuleManagerTest expects to be loaded eagerly at init().
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class MsgBoxModule extends Module {
    public MsgBoxModule() {
        name = "msgBox";
        Class fixClass = Fix.class;
    }
}
