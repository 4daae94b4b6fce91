/*
 * Sets the shadowed connectivity and telephony state, calls i.a and i.b, and asserts the string
 * and boolean each returns. typeOf installs a connected active network of a chosen type and
 * availability along with a mobile network type. The tests cover wifi, three mobile generations,
 * other network types, an unavailable or absent network, and a missing phone-state permission.
 */
package com.bytedance.tea.crash.g;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the application's own system services, so each case can set the active network
     * and mobile type directly.
     */
    private final ShadowConnectivityManager cm = shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
    private final ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));

    /**
     * Availability and mobileType vary per case; detailed state and state are always CONNECTED,
     * and the subtype is 0.
     */
    private String typeOf(int type, boolean available, int mobileType) {
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                available, NetworkInfo.State.CONNECTED));
        tm.setNetworkType(mobileType);
        return i.a(ctx);
    }

    @Test
    public void reportsWifiCellularGenerationsAndNone() {
        // Wifi gives "wifi" whatever the mobile type is; LTE on mobile gives "4g", UMTS gives
        // "3g", and EDGE falls to plain "mobile".
        assertEquals("wifi", typeOf(ConnectivityManager.TYPE_WIFI, true, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("4g", typeOf(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("3g", typeOf(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals("mobile", typeOf(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.NETWORK_TYPE_EDGE));
        assertTrue(i.b(ctx));
        // With no active network, i.a gives an empty string and i.b gives false.
        cm.setActiveNetworkInfo(null);
        assertEquals("", i.a(ctx));
        assertFalse(i.b(ctx));
    }

    @Test
    public void unavailableIsNoneWhileOtherTypesAndUnreadableStateAreMobile() {
        // An unavailable network gives "" even for wifi, and i.b is false.
        assertEquals("", typeOf(ConnectivityManager.TYPE_WIFI, false, 0));
        assertFalse(i.b(ctx));
        // Ethernet is not told apart and reports "mobile".
        assertEquals("mobile", typeOf(ConnectivityManager.TYPE_ETHERNET, true, TelephonyManager.NETWORK_TYPE_LTE));
        // Without read-phone-state permission, an LTE mobile network reports "mobile" instead of
        // "4g".
        tm.setReadPhoneStatePermission(false);
        assertEquals("mobile", typeOf(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.NETWORK_TYPE_LTE));
    }
}
