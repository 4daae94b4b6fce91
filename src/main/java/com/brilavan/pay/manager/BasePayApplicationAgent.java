package com.brilavan.pay.manager;

import android.app.Application;
import android.content.Context;

import com.brilavan.core.common.utils.LogUtil;

/**
 * A pay channel's part that runs with the Application; PayManagerImpl creates it by class name.
 */
public abstract class BasePayApplicationAgent {
    private static final String TAG = "BasePayApplicationAgent";

    public abstract void onCreate(Application application);

    public abstract int getPayType();

    public abstract void attachBaseContext(Application application, Context base);

    /**
     * This only logs.
     */
    public void onInitFinish() {
        LogUtil.i(TAG, "pay application agent " + getPayType() + " init finish");
    }
}
