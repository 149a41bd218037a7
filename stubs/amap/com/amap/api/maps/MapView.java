// Stand-in for the AMap map SDK's map view: a plain view that holds an AMap, draws its markers,
// my-location dot and info window on a blank ground, and turns taps and long presses into
// marker and map clicks. There are no map tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";
    private static final int GROUND = Color.rgb(242, 239, 233);
    private static final int PIN = Color.rgb(230, 60, 50);
    private static final int DOT = Color.rgb(40, 120, 240);

    private final AMap map;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pinRadius;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pinRadius = 8 * context.getResources().getDisplayMetrics().density;
        map = new AMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(markerAt(e.getX(), e.getY()), e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longPress(e.getX(), e.getY());
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    // Nothing renders in the background, so there is nothing to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses are handled in this stub, so drags and pinches never move the
        // camera, unlike the AMap map, whose gestures pan and zoom it.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(GROUND);
        List<Marker> markers = map.markers();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            Bitmap icon = iconOf(marker.getIcon());
            RectF bounds = boundsOf(marker, icon);
            if (icon != null) {
                canvas.drawBitmap(icon, bounds.left, bounds.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(PIN);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), pinRadius, paint);
            }
        }
        drawMyLocation(canvas);
        drawInfoWindow(canvas);
    }

    private void drawMyLocation(Canvas canvas) {
        Location location = map.myLocation();
        if (location == null) {
            return;
        }
        MyLocationStyle style = map.myLocationStyle();
        PointF point = map.toScreen(location.getLatitude(), location.getLongitude());
        float radius = (float) (location.getAccuracy() / Mercator.metresPerPixel(location.getLatitude(), map.getCameraPosition().zoom));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style == null ? Color.argb(40, 40, 120, 240) : style.getRadiusFillColor());
        canvas.drawCircle(point.x, point.y, radius, paint);
        if (style != null && style.getStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
        Bitmap icon = style == null ? null : iconOf(style.getMyLocationIcon());
        if (icon != null) {
            canvas.save();
            canvas.rotate(map.myLocationRotateAngle(), point.x, point.y);
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, null);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(DOT);
            canvas.drawCircle(point.x, point.y, pinRadius, paint);
        }
    }

    private void drawInfoWindow(Canvas canvas) {
        Marker marker = map.infoWindowMarker();
        View window = map.infoWindow();
        if (marker == null || window == null) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        RectF bounds = boundsOf(marker, iconOf(marker.getIcon()));
        canvas.save();
        canvas.translate(bounds.centerX() - window.getMeasuredWidth() / 2f, bounds.top - window.getMeasuredHeight());
        window.draw(canvas);
        canvas.restore();
    }

    private Bitmap iconOf(BitmapDescriptor descriptor) {
        Bitmap bitmap = descriptor == null ? null : descriptor.getBitmap(getResources());
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    /** Where the marker shows: its icon placed by its anchor, or a round pin above the point. */
    private RectF boundsOf(Marker marker, Bitmap icon) {
        PointF point = map.toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
        if (icon == null) {
            return new RectF(point.x - pinRadius, point.y - 2 * pinRadius, point.x + pinRadius, point.y);
        }
        float left = point.x - marker.getAnchorU() * icon.getWidth();
        float top = point.y - marker.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** The topmost marker under the point, or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (boundsOf(marker, iconOf(marker.getIcon())).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }
}
