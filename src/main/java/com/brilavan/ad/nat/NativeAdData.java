package com.brilavan.ad.nat;

import android.content.Context;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;

/**
 * Native data as an ad source loads it: also the source's own ad object, the container it shows in
 * and the listener for the events of its video.
 */
public class NativeAdData extends NativeData {
    /**
     * The ad source's own ad object, held as Object. Readers cast it to the source's type.
     */
    private Object data;
    private ADContainer containerView;
    private MediaListener mediaListener;

    /**
     * The context is not kept. Only the param goes to NativeData.
     */
    public NativeAdData(Context context, ADParam adParam) {
        super(adParam);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setContainerView(ADContainer containerView) {
        this.containerView = containerView;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** What the game hears of a native video ad. */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }
}
