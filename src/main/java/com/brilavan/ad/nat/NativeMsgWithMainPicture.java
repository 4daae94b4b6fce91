package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.brilavan.ad.common.ADParam;

import java.util.List;

/**
 * A native ad led by its main picture, sized and placed from the param's map (width, height, x, y);
 * title, description and a button at the right below it.
 */
public class NativeMsgWithMainPicture extends NativeAdView {
    private CloseClickListener closeClickListener;

    public NativeMsgWithMainPicture(Context context) {
        super(context);
    }

    /** The bitmaps may be null, for a "model" ad that the ad source fills. */
    public void renderView(NativeData data, ADParam adParam, List<Bitmap> bitmaps) {
        placeFromParams(adParam);
        // Only the first bitmap shows. With none, the media view takes its place, and with
        // neither, the texts fill the box.
        Bitmap bitmap = bitmaps != null && bitmaps.size() > 0 ? bitmaps.get(0) : null;
        // END keeps the button at the right, only as wide as its text.
        addContent(data, picture(bitmap), 0, Gravity.END);
    }

    public void setClickCloseListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    void onCloseClicked() {
        if (closeClickListener != null) {
            closeClickListener.closeClicked();
        }
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}
