/*
 * Stand-in for the vendor game SDK (sign-in and billing), com.vivo.unionsdk.open: only the members the app calls.
 * It answers on the main looper. payV2 answers UNPAID unless a test's own call to setPayResult set the next
 * answer; an order answered 0 (paid) stays a missed order until it is reported complete.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    public static final int UNPAID = 1;
    private static int sPayResult = UNPAID;
    private static VivoAccountCallback sAccountCallback;
    private static MissOrderEventHandler sMissOrderEventHandler;
    private static final Map<String, OrderResultInfo> sPaidOrders = new LinkedHashMap<>();

    /**
     * For tests only: the code the next payV2 answers (0 paid, -1 cancelled...).
     */
    public static void setPayResult(int code) {
        sPayResult = code;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        // Each login gets a new random openId, unlike the real SDK, where it stays fixed per
        // account.
        String openId = UUID.randomUUID().toString();
        Log.i(TAG, "login openId=" + openId);
        post(() -> sAccountCallback.onVivoAccountLogin("", openId, ""));
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        int code = sPayResult;
        sPayResult = UNPAID;
        OrderResultInfo order = new OrderResultInfo(payInfo.params.get("cpOrderNumber"),
                payInfo.params.get("orderAmount"), UUID.randomUUID().toString());
        if (code == 0) {
            sPaidOrders.put(order.getTransNo(), order);
        }
        Log.i(TAG, "payV2 " + payInfo.params + " code=" + code);
        post(() -> callback.onVivoPayResult(code, order));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        // Always confirms at once; the real SDK asks the player, who may cancel.
        post(callback::onExitConfirm);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderEventHandler = handler;
    }

    public static void reportOrderComplete(List<String> transNos, boolean all) {
        Log.i(TAG, "reportOrderComplete " + transNos);
        sPaidOrders.keySet().removeAll(transNos);
    }

    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> missed = new ArrayList<>(sPaidOrders.values());
        Log.i(TAG, "queryMissOrderResult openId=" + openId + " missed=" + missed.size());
        post(() -> sMissOrderEventHandler.process(missed));
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
