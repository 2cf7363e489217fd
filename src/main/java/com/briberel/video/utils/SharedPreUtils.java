/*
 * Typed wrapper over the base library's SharedPreferencesUtils object store. Each put stores the
 * boxed value under the key, and each get returns the stored object only when it has the requested
 * type, otherwise the default.
 */
package com.briberel.video.utils;

import com.common.baselib.file.SharedPreferencesUtils;

/**
 * Plain settings (flags, numbers and texts) in the app's one store.
 */
public class SharedPreUtils {
    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferencesUtils.getInstance().setObject(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = SharedPreferencesUtils.getInstance().getObject(key);
        // A key holding another type, such as an Integer read here, gives the default rather than
        // failing.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public void putInt(String key, int value) {
        SharedPreferencesUtils.getInstance().setObject(key, value);
    }

    public int getInt(String key, int defValue) {
        Object value = SharedPreferencesUtils.getInstance().getObject(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public void putString(String key, String value) {
        SharedPreferencesUtils.getInstance().setObject(key, value);
    }

    /**
     * "" when nothing is stored.
     */
    public String getString(String key) {
        Object value = SharedPreferencesUtils.getInstance().getObject(key);
        // A value of another type also gives the empty string.
        return value instanceof String ? (String) value : "";
    }
}
