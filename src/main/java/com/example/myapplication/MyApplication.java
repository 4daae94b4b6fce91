package com.example.myapplication;

import android.app.Application;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.PayManagerImpl;
import com.tencent.mmkv.MMKV;

import androidx.work.Configuration;

/**
 * The app: sets the framework going with itself and runs the pay application agent; WorkManager
 * starts on first use with the configuration it gives.
 */
public class MyApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because MMKVUtils needs MMKV initialized.
        MMKV.initialize(this);
        // This runs before the pay manager, so CoreManager has a context during agent creation.
        CoreManager.getInstance().init(this);
        SDKManager.getInstance().init(this);
        PayManagerImpl.getInstance().onApplicationCreate(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // This pins WorkManager to the process whose name is the package name, which is the app's
        // main process.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
