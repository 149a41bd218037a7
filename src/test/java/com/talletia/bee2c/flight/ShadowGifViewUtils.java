package com.talletia.bee2c.flight;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * gif-drawable decodes GIFs in its native library, which no JVM host has: a GifImageView given a
 * resource shows it as the plain ImageView it extends (what the library itself does with a resource
 * it cannot decode).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
