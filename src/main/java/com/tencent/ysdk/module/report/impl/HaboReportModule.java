/*
 * Module registered as "report", a name that differs from its class name.
 */
package com.tencent.ysdk.module.report.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.Module;

public class HaboReportModule extends Module {
    public HaboReportModule() {
        name = "report";
        Class fixClass = Fix.class;
    }
}
