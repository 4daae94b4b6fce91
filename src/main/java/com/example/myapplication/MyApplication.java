package com.example.myapplication;

import android.app.Application;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.PayManagerImpl;
import com.tencent.mmkv.MMKV;

/**
 * The app: sets the framework going with itself and runs the pay application agent.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        CoreManager.getInstance().init(this);
        SDKManager.getInstance().init(this);
        PayManagerImpl.getInstance().onApplicationCreate(this);
    }
}
