/*
 * Lists every event a player may report, all with empty default bodies, so an implementer
 * overrides only the events it needs. NoUiPlayer reports onPrepared, onAutoComplete and
 * onPlayError, always with objects[0] as the title and objects[1] as the player itself.
 */
package com.evnerix.vage.gsyVideoPlayer.listener;

/**
 * What a video player tells its owner: url is the video's, objects its title and the player. Each
 * method does nothing unless overridden.
 */
public interface StandardVideoAllCallBack {

    default void onClickStartThumb(String url, Object... objects) {
    }

    default void onClickBlank(String url, Object... objects) {
    }

    default void onClickBlankFullscreen(String url, Object... objects) {
    }

    /**
     * From NoUiPlayer this arrives once the video is ready, after the thumb is hidden; objects[1]
     * is the player view to act on.
     */
    default void onPrepared(String url, Object... objects) {
    }

    default void onClickStartIcon(String url, Object... objects) {
    }

    default void onClickStartError(String url, Object... objects) {
    }

    default void onClickStop(String url, Object... objects) {
    }

    default void onClickStopFullscreen(String url, Object... objects) {
    }

    default void onClickResume(String url, Object... objects) {
    }

    default void onClickResumeFullscreen(String url, Object... objects) {
    }

    default void onClickSeekbar(String url, Object... objects) {
    }

    default void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    /**
     * From NoUiPlayer this arrives when the video ends, after the thumb is shown again.
     */
    default void onAutoComplete(String url, Object... objects) {
    }

    default void onEnterFullscreen(String url, Object... objects) {
    }

    default void onQuitFullscreen(String url, Object... objects) {
    }

    default void onQuitSmallWidget(String url, Object... objects) {
    }

    default void onEnterSmallWidget(String url, Object... objects) {
    }

    default void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    default void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    default void onTouchScreenSeekLight(String url, Object... objects) {
    }

    /**
     * NoUiPlayer calls this and then marks the error handled, so the platform shows no error
     * dialog of its own.
     */
    default void onPlayError(String url, Object... objects) {
    }

    default void onClickShare(String url, Object... objects) {
    }

    default void onClickOrder(String url, Object... objects) {
    }

    /**
     * Takes only the typed text, with no url and no player.
     */
    default void onSendDanmaku(String danmaku) {
    }
}
