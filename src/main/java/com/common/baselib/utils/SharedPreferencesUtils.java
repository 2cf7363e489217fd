package com.common.baselib.utils;

/**
 * The same store as com.common.baselib.file.SharedPreferencesUtils, under this package's name.
 */
public class SharedPreferencesUtils extends com.common.baselib.file.SharedPreferencesUtils {
    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }
}
