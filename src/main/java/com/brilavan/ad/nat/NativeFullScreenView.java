package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

/**
 * A native ad over the whole "msg" layout: picture (or media view), title, description, button.
 */
public class NativeFullScreenView extends NativeAdView {
    private CloseClickListener closeClickListener;

    public NativeFullScreenView(Context context) {
        super(context);
    }

    /** The bitmap may be null, for an ad that shows its media view. */
    public void renderView(NativeData data, Bitmap bitmap) {
        // Picture height 0 makes the picture or media view take all the room the texts leave. The
        // button spans the width.
        addContent(data, picture(bitmap), 0, Gravity.FILL_HORIZONTAL);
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
