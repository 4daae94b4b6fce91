/*
 * Starts the vivo SDK from Application.onCreate with the app id meta value, then reports init
 * finished; the flag in VivoInit keeps VivoAgent.initSDK from starting the SDK a second time.
 */
package com.brilavan.pay.vivo.agents;

import android.app.Application;
import android.content.Context;

import com.brilavan.pay.manager.BasePayApplicationAgent;
import com.brilavan.pay.manager.PayManagerImpl;

public class VivoApplicationAgent extends BasePayApplicationAgent {
    private static final int PAYTYPE = 107;

    @Override
    public void onCreate(Application application) {
        String app_id = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        //初始化sdk
        VivoInit.getInstance().initSDK(application, app_id);
        onInitFinish();
    }

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public void attachBaseContext(Application application, Context base) {

    }
}
