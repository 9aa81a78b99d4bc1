// Stand-in for the AMap SDK's CameraUpdateFactory (builds camera moves).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Only zoomTo is offered here; the SDK's factory also builds newLatLng, newLatLngBounds and other
 * moves.
 */
public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                return new CameraPosition(current.target, clampZoom(zoom));
            }
        });
    }

}
