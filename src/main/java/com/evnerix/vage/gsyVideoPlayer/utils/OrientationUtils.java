/*
 * Keeps no reference to the activity or the player it is given, so it holds no state and needs no
 * release.
 */
package com.evnerix.vage.gsyVideoPlayer.utils;

import android.app.Activity;

import com.evnerix.vage.gsyVideoPlayer.video.StandardGSYVideoPlayer;

/**
 * Ties a player to its screen's orientation. The player turns the screen itself when it goes
 * fullscreen locked to landscape, so there is nothing more to hold here.
 */
public class OrientationUtils {

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }
}
