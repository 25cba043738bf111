/*
 * init() and start() only log the subclass's name under the tag "Module", the lines
 * ModuleManagerTest checks for.
 */
package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.file.Logger;

/**
 * A part of the SDK that ModuleManager creates by reflection; each subclass sets its name.
 */
public abstract class Module {
    public String name;

    public void init() {
        Logger.debug("Module", name + " init");
    }

    public void start() {
        Logger.debug("Module", name + " start");
    }
}
