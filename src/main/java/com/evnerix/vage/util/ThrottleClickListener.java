/*
 * Gates clicks on the monotonic elapsed clock and passes only those at least INTERVAL apart to
 * onThrottledClick.
 */
package com.evnerix.vage.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per second: taps in between are dropped.
 */
public abstract class ThrottleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 1000;
    /**
     * Starting at -INTERVAL lets the first click pass even right after boot.
     */
    private long lastClick = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 0, 400 and 1000 ms let the first and third through; a dropped click
        // doesn't move lastClick.
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            onThrottledClick(v);
        }
    }

    protected abstract void onThrottledClick(View v);
}
