/*
 * Reports connectivity from the active network only.
 */
package com.evnerix.vage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnerix.vage.AppHelper;

public class NetworkUtil {

    /** Whether the device has a connected network (the application context is AppHelper's). */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppHelper.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but isn't connected, e.g. still connecting, also gives false.
        return info != null && info.isConnected();
    }
}
