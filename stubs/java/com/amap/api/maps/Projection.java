// Stand-in for the AMap SDK's Projection (map coordinates to view pixels: Web Mercator at the camera's zoom, the camera target at the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {

    static final double TILE_SIZE = 256;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        float zoom = map.getCameraPosition().zoom;
        LatLng target = map.getCameraPosition().target;
        double x = worldX(latLng.longitude, zoom) - worldX(target.longitude, zoom) + map.getViewWidth() / 2.0;
        double y = worldY(latLng.latitude, zoom) - worldY(target.latitude, zoom) + map.getViewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180.0) / 360.0 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(double latitude, double zoom) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double unit = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return unit * TILE_SIZE * Math.pow(2, zoom);
    }
}
