/*
 * Creates SDK modules by reflection from a fixed table of short names to class names, keeps each
 * one in a map under its short name, and starts them. loadModules loads eight named modules up
 * front, and getModule loads any other table entry the first time it is asked for. Each load
 * passes checkModuleEnabled first, which refuses the QQ, WeChat and pay modules when the framework
 * has no matching app id and tells VerifyController. A module gets init() before it is registered,
 * and startModules later calls start() on everything registered.
 */
package com.tencent.ysdk.module;

import android.app.Activity;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.verification.VerifyController;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final HashMap<String, String> moduleClassNames = new HashMap<>();
    private static volatile ModuleManager instance = null;
    /**
     * Plain HashMap with no locking, keyed by the name a module was requested under; its iteration
     * order, and so the order of start() calls, is unspecified.
     */
    private final HashMap<String, Module> modules = new HashMap<>();

    static {
        moduleClassNames.put("user_qq", "com.tencent.ysdk.module.user.impl.qq.QQUserModule");
        moduleClassNames.put("user_wx", "com.tencent.ysdk.module.user.impl.wx.WXUserModule");
        moduleClassNames.put("user_guest", "com.tencent.ysdk.module.user.impl.guest.GuestUserModule");
        moduleClassNames.put("user", "com.tencent.ysdk.module.user.impl.UserModule");
        moduleClassNames.put("stat", "com.tencent.ysdk.module.stat.impl.StatModule");
        moduleClassNames.put("report", "com.tencent.ysdk.module.report.impl.HaboReportModule");
        moduleClassNames.put("bugly", "com.tencent.ysdk.module.bugly.impl.BuglyModule");
        moduleClassNames.put("pay", "com.tencent.ysdk.module.pay.impl.PayModule");
        moduleClassNames.put("realName", "com.tencent.ysdk.module.realName.impl.RealNameModule");
        moduleClassNames.put("icon", "com.tencent.ysdk.module.icon.impl.IconModule");
        moduleClassNames.put("immersiveIcon", "com.tencent.ysdk.module.immersiveicon.impl.ImmersiveIconModule");
        moduleClassNames.put("msgBox", "com.tencent.ysdk.module.msgbox.impl.MsgBoxModule");
        moduleClassNames.put("share", "com.tencent.ysdk.module.share.impl.ShareModule");
    }

    private ModuleManager() {
        Class fixClass = Fix.class;
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The activity argument is unused. Modules are init()-ed in this order, so stat and msgBox are
     * set up before the user modules and pay; table entries such as share, icon or realName are
     * only loaded later through getModule.
     */
    public void loadModules(Activity context) {
        loadModule("stat");
        loadModule("msgBox");
        loadModule("user_qq");
        loadModule("user_wx");
        loadModule("user_guest");
        loadModule("user");
        loadModule("pay");
        loadModule("immersiveIcon");
    }

    /**
     * On a miss it tries one load and returns whatever got registered, which is null when the
     * module is disabled or failed; the next call tries the load again.
     */
    public Module getModule(String moduleName) {
        Module module = modules.get(moduleName);
        if (module == null) {
            loadModule(moduleName);
            return modules.get(moduleName);
        }
        return module;
    }

    private void registerModule(String moduleName, Module module) {
        String name;
        // A module is skipped only when it is null or both names are null; otherwise the explicit
        // name wins over module.name.
        if (module == null || (null == module.name && null == moduleName)) {
            return;
        }
        if (null == moduleName) {
            name = module.name;
        } else {
            name = moduleName;
        }
        modules.put(name, module);
    }

    private void loadModule(String moduleName) {
        loadModuleByClassName(moduleName, moduleClassNames.get(moduleName));
    }

    private void loadModuleByClassName(String moduleName, String className) {
        try {
            Logger.debug("ModuleManager", "loadModuleByClassName:" + moduleName);
            if (checkModuleEnabled(moduleName)) {
                // Needs an accessible no-argument constructor; an object that isn't a Module, a
                // disabled module and a caught reflection exception all end at the error log below
                // without registering.
                Object obj = Class.forName(className).newInstance();
                if (obj instanceof Module) {
                    Module module = (Module) obj;
                    module.init();
                    // Registered only after init() returns, so a module whose init() throws never
                    // enters the map.
                    registerModule(moduleName, module);
                    return;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logger.error("ModuleManager", className + "load failed.");
    }

    private boolean checkModuleEnabled(String moduleName) {
        // Only "user_qq", "user_wx" and "pay" can be refused, and only when their app id is empty;
        // for example "stat" fails the first two tests and passes the third because it is not
        // "pay".
        if (moduleName.equals("user_qq") && TextUtil.isEmpty(YsdkFramework.getInstance().getQqAppId())) {
            VerifyController.handleQqDenied();
            return false;
        } else if (moduleName.equals("user_wx") && TextUtil.isEmpty(YsdkFramework.getInstance().getWxAppId())) {
            VerifyController.handleWxDenied();
            return false;
        } else if (!moduleName.equals("pay") || !TextUtil.isEmpty(YsdkFramework.getInstance().getPayAppId())) {
            return true;
        } else {
            VerifyController.handlePayDenied();
            return false;
        }
    }

    /**
     * Every module is started here; debug mode runs the verification around the starts. In debug
     * an exception stops the remaining starts and skips endVerify().
     */
    public void startModules() {
        // In debug the verification is opened, the modules are checked, all are started, and only
        // then is it closed; the catch keeps any exception from reaching the caller.
        if (YsdkFramework.getInstance().isDebug()) {
            try {
                VerifyController.beginVerify();
                ModuleVerifier.verify();
                for (Map.Entry<String, Module> entry : modules.entrySet()) {
                    entry.getValue().start();
                }
                VerifyController.endVerify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The release path has no try, so an exception from a start() call propagates and the
            // remaining modules are not started.
            Logger.debug("YSDK is using release domain");
            for (Map.Entry<String, Module> entry : modules.entrySet()) {
                entry.getValue().start();
            }
        }
    }
}
