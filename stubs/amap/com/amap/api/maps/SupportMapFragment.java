// Stand-in for the AMap map SDK's map fragment (support library): a fragment whose view is a
// MapView, and whose map is ready as soon as getMap is called.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    public AMap getMap() {
        return mapView(getActivity()).getMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = mapView(inflater.getContext());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    private MapView mapView(Context context) {
        if (mapView == null) {
            mapView = new MapView(context);
        }
        return mapView;
    }
}
