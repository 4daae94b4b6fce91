/*
 * Sets up the game screen: an empty FrameLayout becomes the content and is registered as the "msg"
 * layout, the activity is recorded in CoreManager, and the ad adapter named by
 * VivoAdapter.adapterName is initialised and loaded with the app id from the manifest meta-data.
 * The pay agent created at application start is then initialised with this activity. Pause,
 * resume, destroy, back presses and activity results are passed on to the ad adapter and the pay
 * agent.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.BaseAdapter;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.PayManagerImpl;
import com.norneVio.vivo.adapter.VivoAdapter;

/**
 * The game's activity, the app's launcher: gives the ad layers, starts the "vivo" ad adapter and the
 * pay agent, and hands its lifecycle on to both.
 */
public class MainActivity extends Activity {
    private BaseAdapter adAdapter;
    private BasePayAgent payAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout msgLayout = new FrameLayout(this);
        setContentView(msgLayout);
        // Set before the setup below, so code that asks CoreManager for the current activity
        // during that setup gets this one.
        CoreManager.getInstance().setActivity(this);
        SDKManager.getInstance().setLayout("msg", msgLayout);
        ADContainer.getADContainer(this);
        adAdapter = ADManager.getInstance().getAdapter(VivoAdapter.adapterName);
        adAdapter.init(this);
        adAdapter.loadAdSource(new ADSourceParam(PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id")));
        payAgent = PayManagerImpl.getInstance().getPayAgent();
        payAgent.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adAdapter.onPause();
        payAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adAdapter.onResume();
        payAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        adAdapter.onDestroy();
        payAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the exit flow only when the ad adapter does not handle it.
        if (!adAdapter.onBackPressed()) {
            PayManagerImpl.getInstance().openExitGame();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payAgent.onActivityResult(this, requestCode, resultCode, data);
    }
}
