package com.bytedance.tea.crash.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Helpers for reading the current network state.
 */
public final class i {
    /**
     * Returns the kind of the active network; MOBILE when it cannot be read.
     */
    public static com.bytedance.tea.crash.upload.b.b_2 c(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return com.bytedance.tea.crash.upload.b.b_2.NONE;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A network that exists but is not available counts as NONE, the same as having no
                // active network.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int type = networkInfo.getType();
                    com.bytedance.tea.crash.upload.b.b_2 networkType;
                    // Wi-Fi and cellular are told apart; any other type, such as ethernet, is
                    // reported as MOBILE.
                    if (ConnectivityManager.TYPE_WIFI == type) {
                        networkType = com.bytedance.tea.crash.upload.b.b_2.WIFI;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                        // tm is not checked for null; a null TelephonyManager throws and lands in
                        // the catch, which also gives MOBILE.
                        switch(tm.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = com.bytedance.tea.crash.upload.b.b_2.MOBILE_3G;
                                break;
                            // Only LTE is mapped to 4G; every code not listed above, including
                            // 2G codes, falls to the generic MOBILE value, so MOBILE_2G is never
                            // returned from here.
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = com.bytedance.tea.crash.upload.b.b_2.MOBILE_4G;
                                break;
                            default:
                                networkType = com.bytedance.tea.crash.upload.b.b_2.MOBILE;
                        }
                    } else {
                        networkType = com.bytedance.tea.crash.upload.b.b_2.MOBILE;
                    }
                    return networkType;
                } else {
                    return com.bytedance.tea.crash.upload.b.b_2.NONE;
                }
            }
        } catch (Throwable e) {
            // Any failure while reading the state, such as a missing service or a denied
            // permission, reports plain MOBILE rather than NONE, so callers treat the device as
            // online.
            return com.bytedance.tea.crash.upload.b.b_2.MOBILE;
        }
    }

    /**
     * Returns the name of the active network kind.
     */
    public static String a(Context ctx) {
        // Composes the two lookups, so a failed read shows up as "mobile" rather than an empty
        // string.
        return a(c(ctx));
    }

    /**
     * Returns whether an active network is available.
     */
    public static boolean b(Context pContext) {
        // Only Exception is caught here, unlike c, which catches Throwable.
        try {
            ConnectivityManager cm = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                return ni != null && ni.isAvailable();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps a network kind to its name; empty for none or unknown.
     */
    public static String a(com.bytedance.tea.crash.upload.b.b_2 pNetType) {
        try {
            // A null pNetType makes the switch throw, and the catch turns that into an empty
            // string, the same result as NONE.
            switch(pNetType) {
                case WIFI:
                    return "wifi";
                case MOBILE_2G:
                    return "2g";
                case MOBILE_3G:
                    return "3g";
                case MOBILE_4G:
                    return "4g";
                case MOBILE:
                    return "mobile";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
