/*
 * Keeps a static list of open screens, which each screen adds itself to and removes itself from,
 * and applies a shared fade for exits.
 */
package com.evnerix.vage.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen transitions, and the open screens that finishAll() closes.
 */
public class ActivityTransition {

    /**
     * A plain list, so add, remove and finishAll must all run on one thread; an activity added
     * twice is held twice.
     */
    private static final List<Activity> openActivities = new ArrayList<>();

    public static void add(Activity activity) {
        openActivities.add(activity);
    }

    public static void remove(Activity activity) {
        openActivities.remove(activity);
    }

    /**
     * Applies the exit transition; callers call finish() themselves.
     */
    public static void exitAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Finishes every open screen.
     */
    public static void finishAll() {
        // Walks a copy because finishing a screen may lead it to call remove() on this list during
        // the loop.
        for (Activity activity : new ArrayList<>(openActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied even of screens that were already finishing, so the list holds none of them
        // afterwards.
        openActivities.clear();
    }
}
