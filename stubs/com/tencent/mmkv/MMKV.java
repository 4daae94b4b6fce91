/*
 * Stand-in for the MMKV key-value store (com.tencent.mmkv): its native library cannot load on the JVM.
 * Values are kept for real, in the app's SharedPreferences; only the members that the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV defaultInstance;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /**
     * Returns nothing here, unlike MMKV, whose initialize returns its root directory.
     */
    public static void initialize(Context context) {
        defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        if (defaultInstance == null) {
            throw new IllegalStateException("the default store is opened by initialize(context), at the application's start");
        }
        return defaultInstance;
    }

    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        store.edit().putString(key, value).commit();
        return this;
    }

    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        store.edit().putInt(key, value).commit();
        return this;
    }
}
