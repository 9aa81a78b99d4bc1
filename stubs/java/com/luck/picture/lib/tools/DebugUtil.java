// Stand-in for the picker's log helper.
package com.luck.picture.lib.tools;

import android.util.Log;

public class DebugUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
