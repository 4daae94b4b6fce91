// Stand-in for the vendor ad SDK's image view with rounded corners; the stand-in draws it square.
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context, float radiusPx) {
        super(context);
    }
}
