// Stand-in for the vendor ad SDK's log helper: android.util.Log while VOpenLog allows it.
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    public static void d(String tag, String msg) {
        if (VOpenLog.enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (VOpenLog.enableLog) {
            Log.i(tag, msg);
        }
    }
}
