/*
 * Tests ModuleManager through its log lines and getModule(). It covers which modules load at init
 * and which on first use, which empty app ids switch a module off, and what debug and release mode
 * log.
 */
package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ModuleManagerTest extends SdkTestBase {
    /**
     * The eight modules expected to be loaded during init(); "share" is the lazy one tested below.
     */
    private static final String[] EAGER = {"stat", "msgBox", "user_qq", "user_wx", "user_guest", "user", "pay", "immersiveIcon"};

    private static long loads() {
        // Counts module loads by their "loadModuleByClassName:" log lines.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("loadModuleByClassName:")).count();
    }

    @Test
    public void loadsEagerModulesAtInitAndOthersOnFirstUse() {
        init();
        ModuleManager manager = ModuleManager.getInstance();
        assertEquals(EAGER.length, loads());
        for (String name : EAGER) {
            assertEquals(name, manager.getModule(name).name);
        }
        // The count is unchanged after getModule() on every eager name, so those calls reused
        // already loaded modules.
        assertEquals(EAGER.length, loads());
        assertFalse(logged("ModuleManager", "loadModuleByClassName:share"));

        Module share = manager.getModule("share");
        assertEquals("share", share.name);
        assertSame(share, manager.getModule("share"));
        // Exactly one more load and the same instance twice, so "share" is loaded once and then
        // reused.
        assertEquals(EAGER.length + 1, loads());
    }

    @Test
    public void emptyAppIdLeavesOnlyItsModuleOff() throws Exception {
        String[] gated = {"user_qq", "user_wx", "pay"};
        for (int off = 0; off < gated.length; off++) {
            resetSdk();
            ShadowLog.clear();
            String[] ids = {"qq", "wx", "pay"};
            // Blanks one id per round. For example, off = 1 empties the wx id, so only user_wx
            // must be null and logged as off.
            ids[off] = "";
            init(ids[0], ids[1], ids[2], server.url(), false);
            for (int i = 0; i < gated.length; i++) {
                Module module = ModuleManager.getInstance().getModule(gated[i]);
                assertEquals(gated[i], i == off, module == null);
                assertEquals(gated[i], i == off, logged("VerifyController", "module " + gated[i] + " is off"));
            }
            assertNotNull(ModuleManager.getInstance().getModule("user_guest"));
        }
    }

    @Test
    public void debugStartsEveryModuleAndReports() {
        // Empty pay id and empty server url in debug mode: every eager module except pay starts,
        // and the verify summary lists only the pay reason.
        init("qq", "wx", "", "", true);
        for (String name : EAGER) {
            assertEquals(name, !name.equals("pay"), logged("Module", name + " start"));
        }
        assertTrue(logged("ModuleVerifier", "server url is empty"));
        assertTrue(logged("VerifyController", "verify end: [pay app id is empty, module pay is off]"));
    }

    @Test
    public void debugWithEverythingSetReportsNothingMissing() {
        init("qq", "wx", "pay", server.url(), true);
        assertTrue(logged("Module", "immersiveIcon start"));
        assertTrue(logged("VerifyController", "verify end: nothing is missing"));
        assertFalse(logged("ModuleVerifier", "server url is empty"));
    }

    @Test
    public void releaseStartsEveryModuleWithoutVerifying() {
        init();
        assertTrue(logged("YSDK", "YSDK is using release domain"));
        for (String name : EAGER) {
            assertTrue(name, logged("Module", name + " start"));
        }
        // Matches any VerifyController message containing "verify", so release mode must log
        // neither the begin nor the end line.
        assertFalse(logged("VerifyController", "verify"));
    }

}
