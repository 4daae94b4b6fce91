package com.brilavan.ad.common;

import com.brilavan.ad.nat.NativeData;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.DNReport;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One ad position as the game asks for it: what kind of ad (type, open type), the position id at the
 * ad source (code), and its live params map. The adapters report what happens to it through the status
 * calls, which every {@link ADManager.ADParamCallback} hears.
 */
public class ADParam implements Serializable {
    private static final String TAG = "ADParam";
    /**
     * Process-wide, so ids start at 1 and don't repeat within a run until the int wraps.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Status values sent to onStatusChanged. Once Closed, openSuccess and setStatusClosed do
     * nothing.
     */
    public static final int ADItemStaus_Init = 0;
    public static final int ADItemStaus_DataLoaded = 1;
    public static final int ADItemStaus_LoadSuccess = 2;
    public static final int ADItemStaus_LoadFail = 3;
    public static final int ADItemStaus_Opened = 4;
    public static final int ADItemStaus_OpenFail = 5;
    public static final int ADItemStaus_Closed = 6;

    public enum EVENTStatus {LOADFAIL, LOADSUCC, SHOW, CLICKED, CLOSE}

    /**
     * There is no equals or hashCode, so params are told apart by instance. SDKManager's
     * native-data map depends on this, and a deserialized copy is a different key.
     */
    private final int id;
    private final String positionName;
    private final String type;
    private final String openType;
    private final String code;
    private final int substyle;
    /**
     * Handed out by getParams without copying, so writers and readers share this one map.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private int status = ADItemStaus_Init;

    public ADParam(String positionName, String type, String openType, String code, int substyle) {
        this.id = NEXT_ID.getAndIncrement();
        this.positionName = positionName;
        this.type = type;
        this.openType = openType;
        this.code = code;
        this.substyle = substyle;
    }

    public int getId() {
        return id;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getType() {
        return type;
    }

    public String getOpenType() {
        return openType;
    }

    public String getCode() {
        return code;
    }

    public int getSubstyle() {
        return substyle;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The live map: what the renderer writes into it, the views read back.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getValue(String key) {
        return params.get(key);
    }

    /**
     * Broadcasts even when the status doesn't change, so setting the same status twice notifies
     * twice. Callbacks run in the order they were added.
     */
    private void setStatus(int status) {
        this.status = status;
        LogUtil.i(TAG, "id " + id + " " + positionName + " (" + type + ") status " + status);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onStatusChanged(this, status);
        }
    }

    private void openResult(ADDefine.ADResult result, ADError error) {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onOpenResult(this, result, error);
        }
    }

    public void onDataLoaded() {
        setStatus(ADItemStaus_DataLoaded);
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    /**
     * The code and message are only logged. Callbacks hear only the status.
     */
    public void setStatusLoadFail(String code, String msg) {
        LogUtil.e(TAG, "id " + id + " load fail " + code + " " + msg);
        setStatus(ADItemStaus_LoadFail);
    }

    /**
     * Keeps the native data for the renderer (SDKManager.getNativeData) and reports the load.
     */
    public void setNativeDataLoadSuccess(NativeData nativeData) {
        // The data is stored before the broadcast, so a callback that hears LoadSuccess can
        // already get it from SDKManager.getNativeData. onNativeLoaded follows onStatusChanged.
        SDKManager.getInstance().setNativeData(this, nativeData);
        setStatus(ADItemStaus_LoadSuccess);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onNativeLoaded(this);
        }
    }

    public void onADShow() {
        setStatus(ADItemStaus_Opened);
    }

    /**
     * An open that has already closed reports its success only once; a new load or open moves the status on.
     */
    public void openSuccess() {
        // A success that arrives after a close is dropped: there is no Opened status and no
        // SUCCESS result.
        if (status == ADItemStaus_Closed) {
            return;
        }
        setStatus(ADItemStaus_Opened);
        openResult(ADDefine.ADResult.SUCCESS, null);
    }

    public void openFail(String code, String msg) {
        LogUtil.e(TAG, "id " + id + " open fail " + code + " " + msg);
        // The status broadcast comes before the FAIL result. Unlike openSuccess, this runs even
        // after a close.
        setStatus(ADItemStaus_OpenFail);
        openResult(ADDefine.ADResult.FAIL, new ADError(code, msg));
    }

    public void onClicked() {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onClicked(this);
        }
    }

    public void setStatusClosed() {
        // A second close broadcasts nothing.
        if (status == ADItemStaus_Closed) {
            return;
        }
        setStatus(ADItemStaus_Closed);
    }

    /**
     * A rendered native ad was closed: its data is used up.
     */
    public void setNativeDataClosedStatus() {
        // The data is removed before the Closed broadcast, so callbacks get null from
        // getNativeData. It is removed even if the param was already closed.
        SDKManager.getInstance().setNativeData(this, null);
        setStatusClosed();
    }

    /**
     * Reports a splash stage of an ad source to the game's analytics.
     */
    public static void splashTrack(String sdkName, EVENTStatus status, String adCode) {
        // Sent as event "splash_track" with keys sdk, status (the enum name, e.g. CLICKED) and
        // code.
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", sdkName);
        map.put("status", status.name());
        map.put("code", adCode);
        DNReport.reportEvent("splash_track", map);
    }
}
