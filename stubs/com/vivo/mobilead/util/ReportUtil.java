// Stand-in for the vendor ad SDK's report helper: reports go to android.util.Log (tag "VivoAdReport").
package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.ADItemData;

public class ReportUtil {
    public static final String TAG = "VivoAdReport";

    public static void reportMaterialRequest(String adType, ADItemData item, int result) {
        Log.i(TAG, "material request adType=" + adType + " adId=" + (item == null ? null : item.getAdId()) + " result=" + result);
    }

    public static void reportSplashAdLink(String adType, String json, int splashType, ADItemData item) {
        Log.i(TAG, "splash link adType=" + adType + " type=" + splashType + " adId=" + (item == null ? null : item.getAdId()) + " stages=" + json);
    }
}
