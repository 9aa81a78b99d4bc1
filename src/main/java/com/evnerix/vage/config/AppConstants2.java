/*
 * Mostly fixed values, plus three mutable statics: the preference key name, and the last latitude
 * and longitude. Any code can overwrite these three, and the two coordinates start at 0 until the
 * home page sets them.
 */
package com.evnerix.vage.config;

import android.graphics.Color;

/**
 * Constants the screens name through AppConstants2; it declares only what AppConstants lacks, so
 * the preference keys both name are the same strings.
 */
public class AppConstants2 extends AppConstants {

    // 模式一: EditPersonActivity's MODE_ONE, and the red packet type that opens a chat (one sent
    // inside a chat is 2)
    public static final int modeOne = 1;

    // the text of a chosen noble tier, and of the others
    public static final int whiteColor = Color.WHITE;
    /**
     * The same value as the inherited colorGold, under the name the screens use here.
     */
    public static final int goldColor = colorGold;

    // 挂状态: true while the status intro is still to be shown (preference)
    public static String hangKey = "hangKey";

    // the last located position (the home page sets it)
    public static double latitude;
    /**
     * Both read 0.0 until a position is first located; no flag marks that state.
     */
    public static double longitude;

    // the invite link MakeMoneyActivity shares (with ?userId=&type=), its title and description
    public static final String friendShareUrl = wwwBaseUrl + "/wan/invite.html";
    public static final String shareTitle = "邀请你一起来玩";
    public static final String shareContent = "男神女神都在这里，快来加入吧！";
}
