// Stand-in for the AMap map SDK's map. It keeps its camera, markers, info window, my-location
// layer and listeners; its MapView draws them and turns taps and long presses into clicks.
// Camera changes reach their listener on the main thread after the move.
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f, 0f, 0f);

    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private float myLocationRotateAngle;
    private Location myLocation;

    private Marker infoWindowMarker;
    private View infoWindow;

    private final Marker.Host markerHost = new Marker.Host() {

        @Override
        public void showInfoWindow(Marker marker) {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (window == null && marker.getTitle() != null) {
                TextView text = new TextView(view.getContext());
                text.setBackgroundColor(Color.WHITE);
                text.setTextColor(Color.BLACK);
                text.setPadding(12, 8, 12, 8);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                window = text;
            }
            infoWindowMarker = window == null ? null : marker;
            infoWindow = window;
            view.invalidate();
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) {
                hideInfoWindow();
            }
            view.invalidate();
        }

        @Override
        public void redraw() {
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {

        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        CameraPosition moved = update.move.from(camera, width, height);
        camera = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)), moved.tilt, moved.bearing);
        view.invalidate();
        final CameraPosition reached = camera;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(reached);
                    cameraChangeListener.onCameraChangeFinish(reached);
                }
            }
        });
    }

    /** Metres on the ground per pixel of the map at the camera's target and zoom. */
    public float getScalePerPixel() {
        return (float) Mercator.metresPerPixel(camera.target.latitude, camera.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker and the info window; the my-location layer stays. */
    public void clear() {
        markers.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    /** A new source takes over from an active one; it is activated when the layer is enabled. */
    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null && locationSource != source) {
            locationSource.deactivate();
        }
        this.locationSource = source;
    }

    /** Enabling activates the location source (again on every call); disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        view.invalidate();
    }

    /**
     * The type is stored but nothing reads it in this stub, unlike the AMap map, where it chooses
     * how the camera and icon follow the fix.
     */
    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.invalidate();
    }

    public void setMyLocationRotateAngle(float angle) {
        this.myLocationRotateAngle = angle;
        view.invalidate();
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindow = null;
    }

    // Called by the MapView.

    List<Marker> markers() {
        return markers;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    View infoWindow() {
        return infoWindow;
    }

    Location myLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    float myLocationRotateAngle() {
        return myLocationRotateAngle;
    }

    /**
     * This projection ignores the camera's tilt and bearing, unlike the AMap map, which tilts and
     * rotates the view by them.
     */
    PointF toScreen(double latitude, double longitude) {
        double zoom = camera.zoom;
        float x = (float) (Mercator.x(longitude, zoom) - Mercator.x(camera.target.longitude, zoom)) + view.getWidth() / 2f;
        float y = (float) (Mercator.y(latitude, zoom) - Mercator.y(camera.target.latitude, zoom)) + view.getHeight() / 2f;
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double zoom = camera.zoom;
        double worldX = Mercator.x(camera.target.longitude, zoom) + x - view.getWidth() / 2.0;
        double worldY = Mercator.y(camera.target.latitude, zoom) + y - view.getHeight() / 2.0;
        return new LatLng(Mercator.latitude(worldY, zoom), Mercator.longitude(worldX, zoom));
    }

    /** A tap on a marker clicks it (by default showing its info window), elsewhere the map. */
    void tap(Marker marker, float x, float y) {
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        } else {
            hideInfoWindow();
            view.invalidate();
            if (mapClickListener != null) {
                mapClickListener.onMapClick(fromScreen(x, y));
            }
        }
    }

    void longPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** The map is going away: its location source stops and pending camera callbacks drop. */
    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        handler.removeCallbacksAndMessages(null);
    }
}
