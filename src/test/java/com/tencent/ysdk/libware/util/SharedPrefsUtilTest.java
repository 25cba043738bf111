/*
 * Checks that SharedPrefsUtil round-trips each value type through the framework context's
 * "sp_data" preferences, so init() comes first to set that context.
 */
package com.tencent.ysdk.libware.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.framework.YsdkFramework;

import org.junit.Test;

import java.io.File;

public class SharedPrefsUtilTest extends SdkTestBase {
    @Test
    public void storesEachTypeInTheFrameworkContext() {
        init();
        SharedPrefsUtil.putValue("string", "value");
        SharedPrefsUtil.putValue("int", 7);
        SharedPrefsUtil.putValue("boolean", true);
        SharedPrefsUtil.putValue("float", 1.5f);
        // 1L << 40 is 1099511627776, beyond int range, so a long stored as an int would show up
        // here.
        SharedPrefsUtil.putValue("long", 1L << 40);
        SharedPrefsUtil.putValue("file", new File("/a/b"));

        assertEquals("value", SharedPrefsUtil.getValue("string", ""));
        assertEquals(7, SharedPrefsUtil.getValue("int", 0));
        assertEquals(true, SharedPrefsUtil.getValue("boolean", false));
        assertEquals(1.5f, SharedPrefsUtil.getValue("float", 0f));
        assertEquals(1L << 40, SharedPrefsUtil.getValue("long", 0L));
        // A File is stored and read back as its path string.
        assertEquals("/a/b", SharedPrefsUtil.getValue("file", ""));
        assertEquals(7, YsdkFramework.getInstance().getContext().getSharedPreferences("sp_data", 0).getInt("int", 0));
        // The test expects null whenever the default is null or a File, even though "string" holds
        // "value".
        assertNull(SharedPrefsUtil.getValue("string", null));
        assertNull(SharedPrefsUtil.getValue("string", new File("/a/b")));
    }
}
