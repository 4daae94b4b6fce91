// Stand-in for the vendor ad SDK's banner root layout; a click on it goes to its ADWidgetClickListener.
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

public class BannerRootLayout extends android.widget.RelativeLayout {
    private final WidgetClick click = new WidgetClick();

    public BannerRootLayout(Context context) {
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
