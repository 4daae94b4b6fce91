/*
 * Keeps crash-related strings in a private SharedPreferences file named "crashSp", reached through
 * a lazily created singleton. The constructor opens the file only when d.a().f() returns non-null;
 * otherwise prefs stays null and every method does nothing, with getString returning "". Writes
 * use commit, so each one is finished before the method returns.
 */
package com.vivo.mobilead.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.d;

/**
 * 用于记录 crash 信息的存储
 */
public class CrashInfoStore {
    public SharedPreferences prefs;
    public volatile static CrashInfoStore instance;

    public CrashInfoStore(){
        if (d.a().f()!=null){
            prefs = d.a().f().getSharedPreferences("crashSp", Context.MODE_PRIVATE);
        }
    }

    public static CrashInfoStore getInstance(){
        if (instance == null){
            synchronized(CrashInfoStore.class){
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null){
                    instance = new CrashInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * 清除上次存储的异常信息
     */
    public void clearExceptionInfo(){
        if (prefs == null){
            return;
        }
        String exceptionInfo = prefs.getString("exceptionInfo", "");
        if (!TextUtils.isEmpty(exceptionInfo)){//清除上次存储的异常信息
            // Stores an empty string rather than removing the key, so a later
            // getString("exceptionInfo") returns "" just as for a key never saved.
            prefs.edit().putString("exceptionInfo", "").commit();
        }
    }

    /**
     * 存储字符串
     * @param key 键
     * @param exceptionInfo 值
     */
    public void saveString(String key,String exceptionInfo){
        if (prefs == null){
            return;
        }
        prefs.edit().putString(key, exceptionInfo).commit();
    }

    /**
     * 读取字符串，未存储时返回空字符串
     * @param key 键
     */
    public String getString(String key){
        if (prefs == null){
            return "";
        }
        return prefs.getString(key, "");
    }
}
