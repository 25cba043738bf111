/*
 * Reads and writes single values in an app-private preferences file, choosing the typed put or get
 * call from the runtime class of the value, or of the default when reading. putValue fills an
 * editor and hands it to EditorApplier, which writes it with apply when that method was found by
 * reflection and with commit otherwise. getValue returns the stored value of the default's type,
 * or the default itself when the key is absent.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkFramework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every read and write goes to the one "sp_data" preferences file of the framework context, private
 * to the app.
 */
public class SharedPrefsUtil {
    public static void putValue(String key, Object object) {
        SharedPreferences sp = YsdkFramework.getInstance().getContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double, is stored as its toString() text; a null object also
            // lands here and throws NullPointerException.
            editor.putString(key, object.toString());
        }
        EditorApplier.applyOrCommit(editor);
    }

    public static Object getValue(String key, Object defaultObject) {
        Object o;
        SharedPreferences sp = YsdkFramework.getInstance().getContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            o = sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            o = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            o = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            o = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            o = sp.getLong(key, (Long) defaultObject);
        } else {
            // A default of any other type, or a null default, returns null without reading, so a
            // value stored above as toString() text can only be read back by passing a String
            // default.
            o = null;
        }
        return o;
    }

    private static class EditorApplier {
        /**
         * Looked up once, when the class is first used; null means the Editor type has no apply
         * method.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * If the reflective call throws, control falls through to commit, so the edits are still
         * written.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
