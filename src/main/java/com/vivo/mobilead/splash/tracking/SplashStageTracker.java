/*
 * Collects timestamps or results for named splash-ad stages in a map and reports them once, as
 * nested JSON, about ten seconds after tracking starts. startTracking creates the map and
 * schedules ReportTask on the worker thread; before that, and after the report, putStage drops
 * values. ReportTask serialises the map with toJson, sends it with the ad type and ad data,
 * unregisters this tracker from SplashTrackerManager by its token, then clears and nulls the map.
 * Stage keys take the form "group:name"; toJson sorts them into init, load and show objects, with
 * sdkLoad and dataLoad nested under load, each keyed by the part after the colon.
 */
package com.vivo.mobilead.splash.tracking;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 开屏日志追踪器
 */
public class SplashStageTracker {

    public ConcurrentHashMap<String, Object> stages;
    public int adType;
    public ADItemData adData;
    public String token;

    public void startTracking() {
        // A repeat call while the map exists does nothing, so only one report is pending per map.
        if (stages != null) {
            return;
        }
        stages = new ConcurrentHashMap<>();
        // The delay is 10000 ms; stages recorded after the report has run are lost.
        WorkerThread.runOnWorkerThread(new ReportTask(), 10000L);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdData(ADItemData adData) {
        this.adData = adData;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Calls before startTracking or after the report has run are dropped, because stages is null
     * then. The map is read once, as the report task may null the field meanwhile.
     */
    public void putStage(String stage, Object timeOrResult) {
        ConcurrentHashMap<String, Object> stages = this.stages;
        if (stages != null) {
            stages.put(stage, timeOrResult);
        }
    }

    /**
     * Inner, not static, so it reads and nulls the enclosing tracker's fields.
     */
    public class ReportTask implements Runnable {

        @Override
        public void run() {
            String analyses = toJson();
            ReportUtil.reportSplashAdLink("3", analyses, adType, adData);
            // The token was set by SplashTrackerManager.addTracker; once it is removed,
            // recordStage and recordTimestamp no longer reach this tracker.
            SplashTrackerManager.getInstance().removeTracker(token);
            // Nulling the map makes later putStage calls drop their values and later toJson calls
            // return "".
            if (stages != null) {
                stages.clear();
                stages = null;
            }
        }
    }

    /**
     * Returns "" when tracking has not started, the report has already run, or a put throws
     * JSONException. Android's JSONObject.put with a null value removes the key, so stages never
     * recorded are left out; for example, with only "init:init" set to 120, the init object is
     * {"init":120}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        if (stages != null) {
            try {
                json.put(SplashStageKeys.API_TOKEN, stages.get(SplashStageKeys.API_TOKEN));
                json.put(SplashStageKeys.API_INIT, buildInitStages());
                json.put(SplashStageKeys.LOAD_STAGE, buildLoadStages());
                json.put(SplashStageKeys.SHOW_STAGE, buildShowStages());
            } catch (JSONException ignore) {
                return "";
            }
        } else {
            return "";
        }
        return json.toString();
    }

    private JSONObject buildInitStages() throws JSONException {
        JSONObject json = new JSONObject();
        if (stages == null) {
            return json;
        }
        json.put(stripStagePrefix("init:init"), stages.get("init:init"));
        json.put(stripStagePrefix("init:stage1"), stages.get("init:stage1"));
        json.put(stripStagePrefix("init:stage2"), stages.get("init:stage2"));
        return json;
    }

    private JSONObject buildLoadStages() throws JSONException {
        JSONObject json = new JSONObject();
        if (stages == null) {
            return json;
        }
        json.put(stripStagePrefix("load:load"), stages.get("load:load"));
        json.put(stripStagePrefix("load:stage1"), stages.get("load:stage1"));
        json.put(stripStagePrefix("load:stage2"), stages.get("load:stage2"));
        json.put(stripStagePrefix("load:stage3"), stages.get("load:stage3"));
        // The nested objects are put even when empty, so the load object always has sdkLoad and
        // dataLoad keys.
        json.put(stripStagePrefix("load:sdkLoad"), buildSdkLoadStages());
        json.put(stripStagePrefix("load:dataLoad"), buildDataLoadStages());
        return json;
    }

    private JSONObject buildSdkLoadStages() throws JSONException {
        JSONObject json = new JSONObject();
        if (stages == null) {
            return json;
        }
        json.put(stripStagePrefix("sdkload:stage1"), stages.get("sdkload:stage1"));
        json.put(stripStagePrefix("sdkload:stage2"), stages.get("sdkload:stage2"));
        return json;
    }

    private JSONObject buildDataLoadStages() throws JSONException {
        JSONObject json = new JSONObject();
        if (stages == null) {
            return json;
        }
        json.put(stripStagePrefix("dataload:stage1"), stages.get("dataload:stage1"));
        json.put(stripStagePrefix("dataload:stage2"), stages.get("dataload:stage2"));
        json.put(stripStagePrefix("dataload:stage3"), stages.get("dataload:stage3"));
        json.put(stripStagePrefix("dataload:stage4"), stages.get("dataload:stage4"));
        json.put(stripStagePrefix("dataload:stage5"), stages.get("dataload:stage5"));
        json.put(stripStagePrefix("dataload:stage6"), stages.get("dataload:stage6"));
        json.put(stripStagePrefix("dataload:stage7"), stages.get("dataload:stage7"));
        return json;
    }

    private JSONObject buildShowStages() throws JSONException {
        JSONObject json = new JSONObject();
        if (stages == null) {
            return json;
        }
        json.put(stripStagePrefix("show:show"), stages.get("show:show"));
        json.put(stripStagePrefix("show:result"), stages.get("show:result"));
        json.put(stripStagePrefix("show:stage1"), stages.get("show:stage1"));
        json.put(stripStagePrefix("show:stage2"), stages.get("show:stage2"));
        json.put(stripStagePrefix("show:stage3"), stages.get("show:stage3"));
        json.put(stripStagePrefix("show:stage3_1"), stages.get("show:stage3_1"));
        json.put(stripStagePrefix("show:stage3_2"), stages.get("show:stage3_2"));
        json.put(stripStagePrefix("show:stage4"), stages.get("show:stage4"));
        return json;
    }

    /**
     * Returns the text between the first and second colon, for example "dataload:stage3" gives
     * "stage3"; a key with no colon, or one where nothing follows it, is returned unchanged.
     */
    private String stripStagePrefix(String stageKey) {
        String[] parts = stageKey.split(":");
        if (parts != null && parts.length > 1) {
            return parts[1];
        } else {
            return stageKey;
        }
    }
}
