/*
 * Base for a pay channel's agent: subclasses supply the channel's type, init, pay flow and fee
 * file name, while this class loads the fee file and routes finished pays to PayManagerImpl.
 * mFeeInfo stays null until initFeeInfo succeeds. The pause and resume hooks do nothing unless
 * overridden.
 */
package com.brilavan.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavan.core.common.utils.LogUtil;

import java.io.InputStream;

/**
 * A pay channel's agent; PayManagerImpl creates it by class name and holds it.
 */
public abstract class BasePayAgent {
    private static final String TAG = "BasePayAgent";
    /**
     * Subclasses set this; nothing in this class changes it.
     */
    protected boolean mIsInited = false;
    protected FeeInfo mFeeInfo;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract String getFeeInfoFileName();

    public abstract void reportUserGameInfo(String roleId, String roleName, int level, String serverId,
                                            String serverName, String partyName, int career, int power,
                                            String vipStr);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Reads the fee file named by getFeeInfoFileName() from the assets into mFeeInfo.
     */
    public boolean initFeeInfo(Context context) {
        // Any failure, such as a missing asset or a malformed file, is logged and returns false,
        // leaving mFeeInfo as it was.
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = FeeInfo.parse(in);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "initFeeInfo failed: " + getFeeInfoFileName(), e);
            return false;
        }
    }

    public void onInitFinish() {
        LogUtil.i(TAG, "pay agent " + getPayType() + " init finish");
    }

    public void onPayFinish(PayParams payParams) {
        // Goes through the shared PayManagerImpl, so the game's result listener hears every
        // agent's outcome.
        PayManagerImpl.getInstance().onPayFinish(payParams);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
