/*
 * Watches ad shows, clicks and report calls, and raises warning events when clicks crowd recent
 * activity or report calls come too fast. monitorShow and monitorClick share a ring of the last 16
 * trackable events and a running count of the clicks in it, both guarded by locking stateArray.
 * monitorReport keeps a separate one-minute call counter guarded by the instance lock. Every entry
 * point first filters out ad ids that are empty or name a banner, icon or mini video. Warnings go
 * to DNReport and the error log, and each warning resets the counters it concerns.
 */
package unnamed;

import android.text.TextUtils;

import com.brilavan.core.common.pattern.SingletonParent;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.DNReport;

import java.util.Map;

public class AdMonitor extends SingletonParent {
    private static final String TAG = "ad_monitor";
    public static final AdMonitor INSTANCE = new AdMonitor();

    /**
     * Total of shows and clicks recorded since the last click warning; taken modulo AD_SIZE, it
     * gives the ring slot the next event writes.
     */
    public int clickAndShowCounts = 0;
    /**
     * Number of ring slots holding AD_STATE_CLICK, kept in step by monitorShow and monitorClick so
     * the ring never needs scanning.
     */
    public int clickCounts = 0;
    public long loadStartTime = 0;
    public int loadCount = 0;
    /**
     * Ring of the last AD_SIZE events, each 0 (empty), AD_STATE_IMP or AD_STATE_CLICK; it is also
     * the lock object for show and click updates.
     */
    public final int[] stateArray = new int[AD_SIZE];
    
    private static final int AD_SIZE = 16;
    private static final int CLICK_WARN_COUNT = 6;
    private static final int LOAD_WARN_COUNT = 100;
    private static final long LOAD_WARN_TIME = 60 * 1000;

    private static final int AD_STATE_IMP = 0x01;
    private static final int AD_STATE_CLICK = 0x02;

    /**
     * Matching ignores case, so "Home_Banner_1" is rejected just like "banner"; null or empty ids
     * are rejected too.
     */
    private boolean isTrackable(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return false;
        }
        String adPicid = arg.toLowerCase();
        if (adPicid.contains("banner")) {
            return false;
        }
        if (adPicid.contains("icon")) {
            return false;
        }
        if (adPicid.contains("minivideo")) {
            return false;
        }
        return true;
    }

    public static AdMonitor getInstance() {
        return INSTANCE;
    }

    private void reportClickWarn() {
        DNReport.reportEvent("ad_monitor_click_warn");
        LogUtil.e(TAG, "clickWarn ");
    }

    private void reportReportWarn() {
        DNReport.reportEvent("ad_monitor_report_warn");
        LogUtil.e(TAG, "reportWarn ");
    }

    public void reportClickWarnOne(Map<String, String> arg) {
        DNReport.reportEvent("ad_monitor_click_warn_one", arg);
        LogUtil.e(TAG, "clickWarnOne ");
    }

    public void monitorShow(String arg) {
        if(!isTrackable(arg)){
            return;
        }
        synchronized (stateArray) {
            LogUtil.i(TAG, "monitorShow   clickAndShowCounts = " + clickAndShowCounts
                    + " , clickCounts = " + clickCounts);
            // The slot about to be overwritten: a click leaving the ring is no longer counted.
            int index = clickAndShowCounts % AD_SIZE;
            if (stateArray[index] == AD_STATE_CLICK) {
                clickCounts--;
            }
            stateArray[index] = AD_STATE_IMP;
            clickAndShowCounts += 1;
        }
    }

    public void monitorClick(String arg) {
        if(!isTrackable(arg)){
            return;
        }
        synchronized (stateArray) {
            LogUtil.i(TAG, "first monitorClick   clickAndShowCounts = " + clickAndShowCounts
                    + " , clickCounts = " + clickCounts);
            // Overwriting a slot that already holds a click swaps one click for another, so the
            // count only rises when the slot held a show or nothing.
            int index = clickAndShowCounts % AD_SIZE;
            if (stateArray[index] != AD_STATE_CLICK) {
                clickCounts += 1;
            }
            stateArray[index] = AD_STATE_CLICK;
            clickAndShowCounts += 1;
            LogUtil.i(TAG, "monitorClick   clickAndShowCounts = " + clickAndShowCounts
                    + " , clickCounts = " + clickCounts);
            // Example: six clicks among the last sixteen trackable events, however they are
            // interleaved with shows, reach CLICK_WARN_COUNT here.
            if (clickCounts >= CLICK_WARN_COUNT) {
                reportClickWarn();
                clickAndShowCounts = 0;
                clickCounts = 0;
                // Copying in a fresh zeroed array clears the final array in place, leaving every
                // slot empty for the next window.
                System.arraycopy(new int[AD_SIZE], 0, stateArray, 0, AD_SIZE);
            }
        }
    }

    /**
     * Synchronized on the monitor itself, as only this method uses the load counters.
     */
    public synchronized void monitorReport(String arg) {
        if(!isTrackable(arg)){
            return;
        }
        LogUtil.i(TAG, "monitorReport   loadCounts = " + loadCount + " , loadStartTime = " + loadStartTime);
        // A negative duration means the clock moved back; the first call, with loadStartTime still
        // 0, also starts a new window.
        long timeDuration = System.currentTimeMillis() - loadStartTime;
        if (timeDuration > LOAD_WARN_TIME || timeDuration < 0) {
            loadStartTime = System.currentTimeMillis();
            loadCount = 0;
        }
        loadCount += 1;
        // The window allows 100 calls; the 101st within one minute of the window start warns and
        // starts a new window.
        if (loadCount > LOAD_WARN_COUNT) {
            loadStartTime = System.currentTimeMillis();
            loadCount = 0;
            reportReportWarn();
        }
    }
}
