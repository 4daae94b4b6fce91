// Stand-in for the vendor ad SDK's banner action button (its word is in its background image); a click on it goes to its ADWidgetClickListener.
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

public class BannerActionButton extends android.view.View {
    private final WidgetClick click = new WidgetClick();

    public BannerActionButton(Context context) {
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
