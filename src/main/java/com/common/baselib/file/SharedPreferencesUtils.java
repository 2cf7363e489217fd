/*
 * Keeps everything in the private "app_store" preferences file of the Application held by
 * CommonUtils, so CommonUtils.init must have run before any call. setObject serialises a value and
 * writes it as Base64 text, getObject reverses both steps, and removeObject drops the key. The
 * single instance is shared, and the protected constructor lets a subclass exist.
 */
package com.common.baselib.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.common.baselib.log.LogUtils;
import com.common.baselib.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's one key-value store. Values are Serializable objects, stored as Java serialisation in
 * Base64 and read back as the same type; a missing or unreadable key gives null.
 */
public class SharedPreferencesUtils {
    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    protected SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CommonUtils.getApp().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The value and everything it refers to must be Serializable; otherwise the failure is
            // logged and nothing is written.
            out.writeObject(value);
            out.close();
            prefs().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtils.e("setObject " + key, e);
        }
    }

    public Object getObject(String key) {
        String s = prefs().getString(key, null);
        if (s == null) {
            return null;
        }
        // Any decode or deserialisation failure is logged and read as null, the same as a missing
        // key.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e("getObject " + key, e);
            return null;
        }
    }

    public void removeObject(String key) {
        prefs().edit().remove(key).apply();
    }
}
