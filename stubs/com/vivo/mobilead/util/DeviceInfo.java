// Stand-in for the vendor ad SDK's device info: screen size from the context the SDK was initialised with,
// and a view's corners on screen.
package com.vivo.mobilead.util;

import android.content.res.Resources;
import android.view.View;

import com.vivo.mobilead.manager.d;

public class DeviceInfo {
    private static android.util.DisplayMetrics metrics() {
        return d.a().f() != null ? d.a().f().getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public static int[] getLeftTop(View view) {
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        return point;
    }

    public static int[] getRightBottom(View view) {
        int[] point = getLeftTop(view);
        point[0] += view.getWidth();
        point[1] += view.getHeight();
        return point;
    }
}
