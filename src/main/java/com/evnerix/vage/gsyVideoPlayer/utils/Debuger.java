/*
 * Writes one info-level line to the platform log under the fixed tag GSYVideo.
 */
package com.evnerix.vage.gsyVideoPlayer.utils;

import android.util.Log;

/**
 * The video player's log.
 */
public class Debuger {

    public static void printfLog(String message) {
        Log.i("GSYVideo", message);
    }
}
