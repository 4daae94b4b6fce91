package com.brilavan.pay.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.brilavan.core.common.utils.LogUtil;

/**
 * The pay framework: creates the channel's agents by class name and holds them, reads the channel's
 * meta-data, and tells the game how pays end.
 */
public class PayManagerImpl {
    private static final String TAG = "PayManagerImpl";
    private static final String APPLICATION_AGENT = "com.brilavan.pay.vivo.agents.VivoApplicationAgent";
    private static final String PAY_AGENT = "com.brilavan.pay.vivo.agents.VivoAgent";
    private static final PayManagerImpl INSTANCE = new PayManagerImpl();

    private Context mContext;
    private BasePayAgent mPayAgent;
    private Runnable mOpenExitGameCallback;
    private PayResultListener mPayResultListener;

    /**
     * The game's listener of pay results, paid missed orders included.
     */
    public interface PayResultListener {
        void onPayFinish(PayParams payParams);
    }

    public static PayManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * From Application.onCreate: creates the agents and runs the application agent.
     */
    public void onApplicationCreate(Application application) {
        mContext = application;
        try {
            // Both agents are in one try block, so if the pay agent cannot be created, the
            // application agent is never created either, and mPayAgent stays null.
            mPayAgent = (BasePayAgent) Class.forName(PAY_AGENT).newInstance();
            ((BasePayApplicationAgent) Class.forName(APPLICATION_AGENT).newInstance()).onCreate(application);
        } catch (ReflectiveOperationException e) {
            LogUtil.e(TAG, "create pay agents failed", e);
        }
    }

    /**
     * The pay agent: the game's activity inits it, forwards its lifecycle to it and pays through it.
     */
    public BasePayAgent getPayAgent() {
        // This is null until onApplicationCreate has succeeded.
        return mPayAgent;
    }

    public void setPayResultListener(PayResultListener listener) {
        mPayResultListener = listener;
    }

    /**
     * The application's meta-data value under key, "" when there is none.
     */
    public String modifyMeta(String key) {
        try {
            Bundle metaData = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values are turned into text, so an int 123 gives "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        mOpenExitGameCallback = callback;
    }

    /**
     * The game asks to exit: the channel's exit callback asks the player.
     */
    public void openExitGame() {
        // Without a callback set, an exit request does nothing.
        if (mOpenExitGameCallback != null) {
            mOpenExitGameCallback.run();
        }
    }

    public void onConfirmExitGame() {
        LogUtil.i(TAG, "exit game confirmed");
        // This ends the process at once; nothing after it runs, and no lifecycle callbacks follow.
        Process.killProcess(Process.myPid());
    }

    public void onPayFinish(PayParams payParams) {
        LogUtil.i(TAG, "pay finish id=" + payParams.getPayId() + " result=" + payParams.getPayResult());
        // With no listener set, results are only logged.
        if (mPayResultListener != null) {
            mPayResultListener.onPayFinish(payParams);
        }
    }

    /**
     * A paid missed order, handed to the game like a finished pay.
     */
    public void onGotInventoryFinish(PayParams payParams) {
        LogUtil.i(TAG, "missed order paid id=" + payParams.getPayId());
        // This goes through onPayFinish, so the game cannot tell a missed order from a fresh pay.
        onPayFinish(payParams);
    }
}
