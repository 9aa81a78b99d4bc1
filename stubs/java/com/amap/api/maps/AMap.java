// Stand-in for the AMap SDK's AMap (the map controller: keeps camera, markers and own location in memory; draws nothing).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private static final CameraPosition START_CAMERA = new CameraPosition(new LatLng(0, 0), 10f);

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
        }
    };
    private CameraPosition camera = START_CAMERA;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private final LocationSource.OnLocationChangedListener ownLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    int getViewWidth() {
        return mapView.getWidth();
    }

    int getViewHeight() {
        return mapView.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres per pixel at the camera's zoom and latitude. */
    public float getScalePerPixel() {
        double earthCircumference = 2 * Math.PI * 6378137.0;
        double worldPixels = Projection.TILE_SIZE * Math.pow(2, camera.zoom);
        return (float) (earthCircumference * Math.cos(Math.toRadians(camera.target.latitude)) / worldPixels);
    }

    /** Moves at once; when the camera changed, the camera-change listener hears of it on the main thread. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.move.apply(camera, getViewWidth(), getViewHeight());
        if (moved.equals(camera)) {
            return;
        }
        camera = moved;
        final CameraPosition position = moved;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = onCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is stored but never read, so it changes nothing here.
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /** Enabling activates the location source (if one is set); disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(ownLocationListener);
        } else {
            locationSource.deactivate();
        }
    }

    /** Test hook: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Test hook: acts as a tap on the marker; returns what the click listener returned (false when none or not on the map). */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !markers.contains(marker)) {
            return false;
        }
        return onMarkerClickListener.onMarkerClick(marker);
    }

    void onMapDestroy() {
        setMyLocationEnabled(false);
    }
}
