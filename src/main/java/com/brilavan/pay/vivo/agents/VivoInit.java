/*
 * A process-wide holder, created on first use through the Holder class, starts the vivo SDK at
 * most once and only for a non-empty app id, recording the start in sdkInit.
 */
package com.brilavan.pay.vivo.agents;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoInit {
    public boolean sdkInit = false;

    public static final class Holder {
        public static VivoInit INSTANCE = new VivoInit();
    }

    public static VivoInit getInstance() {
        return Holder.INSTANCE;
    }

    public void initSDK(Context context, String app_id) {
        if (!TextUtils.isEmpty(app_id) && !sdkInit) {
            sdkInit = true;
            VivoUnionSDK.initSdk(context, app_id, false);
        }
    }

    public boolean isSdkInit() {
        return sdkInit;
    }
}
