// Stand-in for the AMap map SDK's source of the my-location layer: the map activates it when the
// layer is enabled and hands it a listener for the fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
