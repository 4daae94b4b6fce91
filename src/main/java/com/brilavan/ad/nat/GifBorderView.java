package com.brilavan.ad.nat;

import android.content.Context;
import android.view.View;

/**
 * A decorative border around a native ad; it is never a click view of the ad.
 */
public class GifBorderView extends View {
    /**
     * Only the base View constructor. It has no id and no listener of its own.
     */
    public GifBorderView(Context context) {
        super(context);
    }
}
