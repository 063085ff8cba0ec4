/*
 * The app's own preferences file. setParam stores a value under its Java type, getParam reads it
 * back with the type of the given default, which is returned when the key is absent.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one SPUtils per application context and writes every value into the private preferences
 * file FILE_NAME, so all callers share the same stored keys.
 */
public class SPUtils {

    private static final String FILE_NAME = "mct_config";
    /**
     * Volatile so that a thread reading sInstance outside the lock sees a fully built instance and
     * not one still in construction.
     */
    private static volatile SPUtils sInstance;

    /**
     * Kept only so getInstance can compare it by reference with the caller's application context.
     */
    private final Context mAppContext;
    private final SharedPreferences mSp;

    private SPUtils(Context appContext) {
        mAppContext = appContext;
        mSp = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (process) gets a new one.
     */
    public static SPUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        SPUtils sp = sInstance;
        // First check without the lock; the second check inside the lock stops two threads that
        // both saw null or a different context from each building an instance.
        if (sp == null || sp.mAppContext != app) {
            synchronized (SPUtils.class) {
                sp = sInstance;
                if (sp == null || sp.mAppContext != app) {
                    sp = new SPUtils(app);
                    sInstance = sp;
                }
            }
        }
        return sp;
    }

    /**
     * 保存数据，按值的类型存储
     */
    public void setParam(String key, Object value) {
        // Reading a key back with a getter of a different type than the one it was written with
        // makes SharedPreferences throw ClassCastException, so each key must keep one type.
        SharedPreferences.Editor editor = mSp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type, such as a Double, is stored as its toString text, so 2.5d is saved
            // as the string "2.5".
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory map at once and writes the file in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，类型由默认值决定
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = mSp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = mSp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = mSp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = mSp.getFloat(key, (Float) defaultValue);
        } else {
            // For a default that is not Boolean, Integer, Long or Float, the stored text comes
            // back as a String object, so a Double default of 2.5 yields the String "2.5".
            value = mSp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        // The cast is unchecked, so a wrong T shows up only as a ClassCastException where the
        // caller assigns the result.
        return (T) value;
    }
}
