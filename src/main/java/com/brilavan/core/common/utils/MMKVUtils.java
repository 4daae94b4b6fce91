/*
 * Static get and put helpers over the default MMKV instance, fetched again on each call;
 * MMKV.initialize must run first, as MyApplication does in onCreate.
 */
package com.brilavan.core.common.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value storage of the framework, kept in the default MMKV instance.
 */
public class MMKVUtils {

    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int def) {
        return getMMKV().getInt(key, def);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String def) {
        return getMMKV().getString(key, def);
    }
}
