// Stand-in for the AMap location SDK's AMapLocationClient (a device: it reports the location a run set with setTestLocation, else a location error).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of the fix delivered when no location was set. */
    public static final int ERROR_NO_LOCATION = 1;

    private static volatile AMapLocation testLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(currentFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Test hook: the fix every client reports from now on; null makes clients report a location error. */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    /** Test hook: sets a successful fix in the given city at the given latitude and longitude. */
    public static void setTestLocation(String city, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(city);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setErrorCode(0);
        setTestLocation(location);
    }

    private static AMapLocation currentFix() {
        AMapLocation location = testLocation;
        if (location != null) {
            return location;
        }
        AMapLocation error = new AMapLocation("lbs");
        error.setErrorCode(ERROR_NO_LOCATION);
        error.setErrorInfo("no location available on this device");
        return error;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is kept but never read.
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Posts one fix (or an error) to the listener on the main thread. */
    public void startLocation() {
        // Posts a single fix whatever the option says, while the real client keeps locating at the
        // option's interval unless once-location is set.
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    /** Drops a fix that was not delivered yet. */
    public void stopLocation() {
        mainHandler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
