// Stand-in for the vendor ad SDK's switch of its own log output (read by VADLog).
package com.vivo.mobilead.util;

public class VOpenLog {
    static volatile boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
