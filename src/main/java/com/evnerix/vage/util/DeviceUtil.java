/*
 * Reads the ANDROID_ID setting through the application context's content resolver.
 */
package com.evnerix.vage.util;

import android.provider.Settings;

import com.evnerix.vage.AppHelper;

public class DeviceUtil {

    /**
     * The device's Android id, sent with the login.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppHelper.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null becomes the empty string, so callers always get a non-null id.
        return id == null ? "" : id;
    }
}
