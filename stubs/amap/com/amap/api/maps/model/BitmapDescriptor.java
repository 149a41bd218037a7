// Stand-in for the AMap map SDK's marker image: a bitmap, or a drawable resource decoded when the
// map first draws it.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in plumbing for the map view: the image, decoded from its resource when needed. */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resourceId != 0) {
            Drawable drawable = resources.getDrawable(resourceId, null);
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
