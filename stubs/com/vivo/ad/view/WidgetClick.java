// Stand-in for the vendor ad SDK: what its ad widgets share. It keeps the last touch down/up points of a view
// and turns the view's click (a tap, or performClick) into onADWidgetClick.
package com.vivo.ad.view;

import android.view.MotionEvent;
import android.view.View;

final class WidgetClick {
    private int downX, downY, upX, upY;

    void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
    }

    void listen(View view, ADWidgetClickListener listener) {
        view.setOnClickListener(listener == null ? null : v -> listener.onADWidgetClick(v, downX, downY, upX, upY, false));
    }
}
