// Stand-in for the AMap SDK's CameraUpdateFactory (builds camera moves).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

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

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                return new CameraPosition(target, clampZoom(zoom));
            }
        });
    }

    /** Centres on the bounds and takes the largest zoom at which they fit inside the view less the padding (the zoom stays when the view has no size yet). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double width = viewWidth - 2.0 * padding;
                double height = viewHeight - 2.0 * padding;
                if (width <= 0 || height <= 0) {
                    return new CameraPosition(center, current.zoom);
                }
                double spanX = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
                double spanY = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
                double zoom = MAX_ZOOM;
                if (spanX > 0) {
                    zoom = Math.min(zoom, Math.log(width / spanX) / Math.log(2));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, Math.log(height / spanY) / Math.log(2));
                }
                return new CameraPosition(center, clampZoom((float) zoom));
            }
        });
    }
}
