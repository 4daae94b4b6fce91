/*
 * Records analytics events only as info log lines under the DNReport tag; the parameter map is
 * printed through its own toString.
 */
package com.brilavan.core.kinetic.api;

import com.brilavan.core.common.utils.LogUtil;

import java.util.Map;

/**
 * The game's analytics events, written to the log.
 */
public class DNReport {
    private static final String TAG = "DNReport";

    public static void reportEvent(String event) {
        LogUtil.i(TAG, "event " + event);
    }

    public static void reportEvent(String event, Map<String, String> params) {
        LogUtil.i(TAG, "event " + event + " " + params);
    }
}
