/*
 * Compares an id with the USER_ID stored in the private preferences file "tt".
 */
package com.evnerix.vage.util;

import android.content.Context;

/**
 * Reads the logged-in user's preferences ("tt").
 */
public class AppPrefs {

    /** Whether the user id is the logged-in user's own. */
    public static boolean isCurrentUser(Context context, int userId) {
        // With no stored id the default -1 is compared, so only -1 matches.
        return context.getSharedPreferences("tt", Context.MODE_PRIVATE).getInt("USER_ID", -1) == userId;
    }
}
