// Stand-in for the vendor ad SDK's Utils: view ids for the views it builds.
package com.vivo.mobilead.util;

import android.view.View;

public class Utils {
    public static int getGenerateViewId() {
        return View.generateViewId();
    }
}
