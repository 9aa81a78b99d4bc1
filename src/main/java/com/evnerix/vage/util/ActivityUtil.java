/*
 * Applies one status-bar colour to the window, on Lollipop and later, and to an optional view in
 * the layout.
 */
package com.evnerix.vage.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class ActivityUtil {

    /**
     * Colours the status bar (0 keeps the theme's colour). A given view is the screen's own
     * status-bar placeholder and takes the same colour.
     */
    public static void setStatusBar(Activity activity, int color, View statusBarView) {
        if (color == 0) {
            return;
        }
        // Before Lollipop the window colour can't be set, so only the view changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag is needed for setStatusBarColor to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }
}
