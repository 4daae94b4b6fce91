/*
 * Reads the project id from the manifest meta-data and a device id, both through CoreManager's
 * current context, and converts between byte arrays and upper-case hex.
 */
package com.brilavan.core.kinetic.common.param;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * The game's project id and device id, and hex conversions.
 */
public class Utils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The project id, the application's meta-data "prjid".
     */
    public static String get_prjid() {
        Context context = CoreManager.getInstance().getContext();
        try {
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("prjid");
            // A missing key gives an empty string, and a numeric meta-data value is turned into
            // its text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's IMEI where the app may read it, else the device's Android id.
     */
    public static String get_imei() {
        Context context = CoreManager.getInstance().getContext();
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            // not allowed on this phone
        }
        // Falls back to the Android id both when reading the IMEI is refused and when it returns
        // null.
        return imei != null ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String gbmcBytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; the mask drops the sign bits, so -1
            // becomes FF.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] gbmcHexString2Bytes(String hex) {
        // An odd-length string loses its last character; digits of either case parse, so "0aFF"
        // gives {10, -1}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
