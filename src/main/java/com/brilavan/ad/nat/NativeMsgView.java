package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.brilavan.ad.common.ADParam;

import java.util.List;

/**
 * A native ad as a message box in the game's "msg" layout: picture (or media view), title,
 * description and a button across the bottom (NATIVE_MAG_ALL_TYPE) or at the right bottom
 * (NATIVE_MAG_ALL_NO_TYPE).
 */
public class NativeMsgView extends NativeAdView {
    public static final int NATIVE_MAG_ALL_TYPE = 1;
    public static final int NATIVE_MAG_ALL_NO_TYPE = 2;

    /**
     * Not final, because the param's defStyleAttr replaces the constructor value at render time.
     */
    private int style;
    private CloseClickListener closeClickListener;

    public NativeMsgView(Context context, int style) {
        super(context);
        this.style = style;
    }

    /**
     * Takes its size, place and style from the param's map (width, height, x, y, defStyleAttr).
     */
    public void renderView(NativeData data, ADParam adParam, List<Bitmap> bitmaps) {
        placeFromParams(adParam);
        String defStyleAttr = adParam.getParams().get("defStyleAttr");
        if (defStyleAttr != null) {
            // Must parse as an integer, or NumberFormatException is thrown. Any value other than
            // NATIVE_MAG_ALL_NO_TYPE gives the full-width button.
            style = Integer.parseInt(defStyleAttr);
        }
        // Only the first bitmap is used. With none, the media view takes its place.
        Bitmap bitmap = bitmaps != null && bitmaps.size() > 0 ? bitmaps.get(0) : null;
        addContent(data, picture(bitmap), 0, style == NATIVE_MAG_ALL_NO_TYPE ? Gravity.END : Gravity.FILL_HORIZONTAL);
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
