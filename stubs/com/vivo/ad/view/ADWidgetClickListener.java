// Stand-in for the vendor ad SDK's click listener of its ad widgets: the view and where the touch went down and up.
package com.vivo.ad.view;

import android.view.View;

public interface ADWidgetClickListener {
    void onADWidgetClick(View view, int downX, int downY, int upX, int upY, boolean needUpdate);
}
