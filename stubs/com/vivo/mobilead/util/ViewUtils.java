// Stand-in for the vendor ad SDK's ad tag: the ad text (or tag) as a small label in the given container.
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtils {
    /** Returns whether a label was put in the container (emptied first). */
    public static boolean isAddTagToContainer(Context context, String adLogo, String adText, String tag, LinearLayout container) {
        container.removeAllViews();
        String text = !TextUtils.isEmpty(adText) ? adText : tag;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        label.setPadding(8, 0, 8, 0);
        container.addView(label);
        return true;
    }
}
