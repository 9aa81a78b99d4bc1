package com.evnerix.vage.gsyVideoPlayer.listener;

/**
 * A player's callback that does nothing: a list row overrides what it hears.
 */
public class DanmakuVideoListener implements StandardVideoAllCallBack {
}
