// Stand-in for the AMap map SDK's marker: a point on a map with a title, an icon and an info
// window.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker {

    /** Stand-in plumbing: what a marker asks of the map that holds it. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);

        void redraw();
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final float anchorU;
    private final float anchorV;
    private BitmapDescriptor icon;

    /** Stand-in plumbing: markers are made by AMap.addMarker. */
    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.redraw();
    }

    /** The marker's icons (a copy of the list; here at most the one icon). */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void destroy() {
        host.remove(this);
    }

    /** Stand-in plumbing for the map view. */
    public String getSnippet() {
        return snippet;
    }

    /** Stand-in plumbing for the map view. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in plumbing for the map view. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in plumbing for the map view. */
    public float getAnchorV() {
        return anchorV;
    }
}
