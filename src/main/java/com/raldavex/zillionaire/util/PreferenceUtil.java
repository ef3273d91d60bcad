/*
 * Stores and reads single values in the private "share_preference" file of the application
 * context. putPreference picks the editor method from the value's runtime type and saves through
 * EditorCompat. getPreference picks the getter from the default's type, so that type must match
 * how the key was stored.
 */
package com.raldavex.zillionaire.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldavex.zillionaire.base.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtil {
    public static void putPreference(String key, Object value) {
        SharedPreferences preference = BaseApplication.getInstance().getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // A null value deletes the key, so a later read returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text, so it can only be read back as a
            // String.
            editor.putString(key, value.toString());
        }
        EditorCompat.apply(editor);
    }

    public static Object getPreference(String key, Object defaultObject) {
        SharedPreferences preference = BaseApplication.getInstance().getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the stored type differs, for example
        // when an int key is read with a String default.
        if (defaultObject instanceof String) {
            return preference.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preference.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preference.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preference.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preference.getLong(key, (Long) defaultObject);
        } else {
            // A null default or an unsupported type gives null without reading the file.
            return null;
        }
    }

    private static class EditorCompat {
        /**
         * Looked up once when the class loads; it is null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply writes asynchronously. If reflection finds nothing or the call fails, the
                // synchronous commit below is used instead.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
