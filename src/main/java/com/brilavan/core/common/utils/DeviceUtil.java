package com.brilavan.core.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * The size of the display that the context shows on, in pixels.
     */
    public static Size getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A new Size is made on each call, taken from the context's current resources.
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
