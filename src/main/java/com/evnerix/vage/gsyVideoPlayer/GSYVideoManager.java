/*
 * A process-wide singleton holding one mute flag; it is a plain field, so set it and read it on
 * the same thread.
 */
package com.evnerix.vage.gsyVideoPlayer;

/**
 * What the video players share: whether they play without sound (a video takes it when it is
 * prepared).
 */
public class GSYVideoManager {

    private static final GSYVideoManager instance = new GSYVideoManager();
    private boolean needMute;

    public static GSYVideoManager instance() {
        return instance;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
