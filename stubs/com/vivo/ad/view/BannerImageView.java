// Stand-in for the vendor ad SDK's banner media image; a click on it goes to its ADWidgetClickListener.
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

public class BannerImageView extends android.widget.ImageView {
    private final WidgetClick click = new WidgetClick();

    public BannerImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        click.listen(this, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        click.onTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
