// Stand-in for the vendor ad SDK's native ad request: it answers on the main looper with one NativeResponse
// for a non-empty position id, or 40218 "no ad" for an empty one.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.MainHandlerManager;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final String positionId = params.getPositionId();
        MainHandlerManager.getInstance().getMainThreadHandler().post(() -> {
            if (TextUtils.isEmpty(positionId)) {
                listener.onNoAD(new AdError(40218, "没有广告：广告位ID为空", null, null));
            } else {
                listener.onADLoaded(Collections.singletonList(new NativeResponse(positionId, listener)));
            }
        });
    }
}
