// Stand-in for the vendor ad SDK's material loader. The ads it serves use the placeholder images beside this
// file (a classpath resource), handed out as URLs that java.net.URL opens.
package com.vivo.mobilead.marterial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.util.VADLog;

import java.io.InputStream;
import java.net.URL;

public class MaterialHelper {
    public static final String CREATIVE_URL = String.valueOf(MaterialHelper.class.getResource("placeholder_creative.png"));
    public static final String ICON_URL = String.valueOf(MaterialHelper.class.getResource("placeholder_icon.png"));
    private static final MaterialHelper instance = new MaterialHelper();

    public static MaterialHelper from() {
        return instance;
    }

    /** Decodes the image at the URL; null when it cannot be read. */
    public Bitmap getBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            VADLog.d("MaterialHelper", "material not loaded: " + url + " " + e);
            return null;
        }
    }
}
