/*
 * Common base for the app's screens. On creation it initialises the app-wide helper, registers the
 * screen with ActivityTransition and applies the status bar colour, and on destruction it
 * unregisters the screen. Subclasses change the bar by overriding getStatusBarColor, and they may
 * use the network check and the permission helper.
 */
package com.evnerix.vage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.evnerix.vage.AppHelper;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: status-bar hooks, network check, permission requests, and the list of
 * open screens that ActivityTransition.finishAll() closes.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when every screen is created, so AppHelper has a context before any subclass code
        // uses it.
        AppHelper.getInstance().init(getApplicationContext());
        ActivityTransition.add(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the framework teardown, so the list does not keep this destroyed
        // screen.
        ActivityTransition.remove(this);
        super.onDestroy();
    }

    /**
     * The status bar colour of this screen; 0 keeps the theme's.
     */
    public int getStatusBarColor(Activity activity) {
        return 0;
    }

    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, getStatusBarColor(this), null);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks for the permissions of the list that are not granted yet.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made, so
        // onRequestPermissionsResult is not called for this request code.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }
}
