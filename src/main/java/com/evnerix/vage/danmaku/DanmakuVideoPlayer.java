/*
 * Adds only the layout-inflation constructor to the standard player, so it can be placed in XML
 * and keeps all of the parent's behaviour.
 */
package com.evnerix.vage.danmaku;

import android.content.Context;
import android.util.AttributeSet;

import com.evnerix.vage.gsyVideoPlayer.video.StandardGSYVideoPlayer;

/**
 * The video player of a dynamic's row: the standard player (the rows send no bullet comments).
 */
public class DanmakuVideoPlayer extends StandardGSYVideoPlayer {

    public DanmakuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
