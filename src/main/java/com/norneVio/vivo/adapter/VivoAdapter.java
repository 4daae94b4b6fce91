/*
 * Plugs vivo into the ad framework's BaseAdapter under the name vivo. It forwards each load, open,
 * close and lifecycle call to the shared VivoAdManager from the ADAgents package, not the SDK's
 * class of the same name. The adapter keeps no state of its own.
 */
package com.norneVio.vivo.adapter;

import android.app.Activity;

import com.norneVio.vivo.ADAgents.VivoAdManager;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.BaseAdapter;

public class VivoAdapter extends BaseAdapter {
    public static final String adapterName = "vivo";
    @Override
    public String getName(){return adapterName;}

    @Override
    public void closeAD(ADParam adParam)
    {
        VivoAdManager.getInstance().closeAD(adParam);
    }

    @Override
    public boolean init(Activity context)
    {
        // Base setup runs before the manager's init, and the adapter reports success whatever the
        // manager does.
        super.init(context);
        VivoAdManager.getInstance().init();
        return true;
    }

    @Override
    public void loadAD(ADParam adParam)
    {
        VivoAdManager.getInstance().loadAD(adParam);
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        // Ad-source parameters go to the manager's SDK initialisation, not to an ad load.
        VivoAdManager.getInstance().initSDK(adSourceParam);
    }

    @Override
    public boolean onBackPressed()
    {
        return VivoAdManager.getInstance().onBackPressed();
    }

    @Override
    public void onDestroy() {
        // On destroy the manager is released first and the base last, the reverse of pause and
        // resume, where the base runs first.
        VivoAdManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        VivoAdManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VivoAdManager.getInstance().onResume();
    }

    @Override
    public void openAD(ADParam adParam,ADContainer adContainer)
    {
        VivoAdManager.getInstance().openAD(adParam, adContainer);
    }
    /**
     * This is not an override, so callers need a VivoAdapter reference to open a splash directly.
     */
    public void openSplash(String adName,String slotId,String mediation,String eventPackage){
        VivoAdManager.getInstance().openSplash(adName, slotId, mediation, eventPackage);
    }
    @Override
    public void checkAD(ADParam adParam) {

    }


}
