// Stand-in for the vendor ad SDK's request helper: the callbacks of material and mark-logo loads.
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

public class RequestTaskUtil {
    public interface ADMaterialsLoadListener {
        void onFail(AdError error, long originImgSize);

        void onSuccess(ADItemData itemData);
    }

    public interface ADMarkLogoLoadListener {
        void onFail(AdError error);

        void onSuccess();
    }
}
