/*
 * Collects the permissions from a fixed set that the activity does not yet hold and asks for them
 * in one system dialog. The flag and the pending list are static, so after the first run on
 * Android 6.0 (M) or later, further calls return at once. Below M nothing is checked and the flag
 * stays false, since those versions grant permissions at install.
 */
package com.norneVio.vivo.VivoUtils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 * <p/>
 * 默认请求的权限包括了READ_PHONE_STATE，WRITE_EXTERNAL_STORAGE
 */
public class PermissionUtil {

    /**
     * Set only after a check-and-request pass on M or later; once it is true,
     * checkAndRequestPermissions does nothing.
     */
    public static boolean permissionFlag = false;

    /**
     * Holds the permissions found missing; checkAndRequestPermissions fills it and hands it to
     * requestPermissions as an array.
     */
    public static List<String> mNeedRequestPMSList = new ArrayList<String>();

    /**
     * 检查并请求所需权限
     */
    public static void checkAndRequestPermissions(Activity activity) {
        try {
            if (permissionFlag) return;
            // Runtime permissions exist from API 23, so older versions skip the whole check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.ACCESS_WIFI_STATE);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.ACCESS_NETWORK_STATE);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                // When everything is already granted, no dialog is shown, but the flag is still
                // set below.
                if (mNeedRequestPMSList.size() > 0) {
                    String[] permissions = new String[mNeedRequestPMSList.size()];
                    mNeedRequestPMSList.toArray(permissions);
                    // The activity's onRequestPermissionsResult receives request code 100; this
                    // class does not handle the results.
                    ActivityCompat.requestPermissions(activity, permissions, 100);
                }
                // Set whether or not a request was sent or granted, so a denial is not asked about
                // again in this process.
                permissionFlag = true;
            }
        }catch (Exception e) {
            // Any exception is only logged; if it is thrown before the flag is set, a later call
            // runs the check again.
            e.printStackTrace();
        }

    }
}
