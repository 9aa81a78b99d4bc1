/*
 * Adds three text controls to the NoUiPlayer base: a title, a start button that releases other
 * videos and then plays this one, and a fullscreen button. Fullscreen is a second player of this
 * class, built by startWindowFullscreen with the same url, title and callback and laid over the
 * activity's content view. That copy's own button removes it and restores the window. The start
 * button is hidden when playback starts and shown again on release or completion, so its
 * visibility follows whether this player is playing.
 */
package com.evnerix.vage.gsyVideoPlayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnerix.vage.gsyVideoPlayer.GSYVideoManager;

import java.io.File;

/**
 * A video player with controls: a title on top, a start button in the middle (a tap plays the
 * video, one at a time) and a fullscreen button at the bottom right.
 */
public class StandardGSYVideoPlayer extends NoUiPlayer {

    private final TextView titleView;
    private final TextView startButton;
    private final TextView fullscreenButton;
    /**
     * True only on the copy made by startWindowFullscreen, which sets it directly since there is
     * no setter.
     */
    private boolean ifCurrentIsFullscreen;
    /**
     * Read when fullscreen opens: true asks the activity for landscape.
     */
    private boolean lockLand;
    /**
     * -1 until setPlayPosition is first called, so the first row index given (zero or more) always
     * differs and triggers a release.
     */
    private int playPosition = -1;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children added later draw above earlier ones, so the order is title, start, fullscreen.
        titleView = control(Gravity.TOP | Gravity.LEFT, "");
        startButton = control(Gravity.CENTER, "播放");
        fullscreenButton = control(Gravity.BOTTOM | Gravity.RIGHT, "全屏");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other players are released before the callback and the start, and the callback
                // sees this player before playback begins.
                releaseAllVideos();
                if (callBack != null) {
                    callBack.onClickStartIcon(url, title, StandardGSYVideoPlayer.this);
                }
                startPlayLogic();
                // Hidden while playing; release and onCompletion show it again.
                startButton.setVisibility(GONE);
            }
        });
    }

    private TextView control(int gravity, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // ARGB: alpha 0x80 (128 of 255, about half) over black.
        view.setBackgroundColor(0x80000000);
        // Padding is in raw pixels, not dp.
        view.setPadding(16, 8, 16, 8);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public void setThumbImageView(View view) {
        super.setThumbImageView(view);
        // the controls stay above the thumb
        titleView.bringToFront();
        startButton.bringToFront();
        fullscreenButton.bringToFront();
    }

    @Override
    public boolean setUp(String url, boolean cache, File cachePath, String title) {
        // The title is shown before the base setUp runs, so it is set even when that returns
        // false.
        titleView.setText(title);
        return super.setUp(url, cache, cachePath, title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getStartButton() {
        return startButton;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /** Whether fullscreen turns the screen to landscape. */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    /** Turning with the device: the screen turns only as setLockLand says, as with false. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** The fullscreen animation: this player opens fullscreen at once, as with false. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** The fullscreen lock button: this player has none, as with false. */
    public void setNeedLockFull(boolean needLockFull) {
    }

    /** The list a list player plays in: one video plays at a time whatever the list. */
    public void setPlayTag(String playTag) {
    }

    /** The list row the player shows: a recycled row's player stops the video of its last row. */
    public void setPlayPosition(int position) {
        // Example: a recycled row moving from position 3 to 7 releases; setting 7 again leaves
        // playback alone.
        if (position != playPosition) {
            release();
        }
        playPosition = position;
    }

    @Override
    protected void release() {
        super.release();
        // Every release shows the start button again, including the one in setPlayPosition and the
        // fullscreen exit.
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The mute flag is read once, at preparation: 0 on both channels when muted, 1 otherwise.
        float volume = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        super.onPrepared(mediaPlayer);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        super.onCompletion(mediaPlayer);
        // Shown again so the finished video can be replayed.
        startButton.setVisibility(VISIBLE);
    }

    /**
     * Plays the video in a player over the whole screen (the status bar hidden when statusBar);
     * its fullscreen button closes it.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, final boolean statusBar) {
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(context, null);
        full.ifCurrentIsFullscreen = true;
        full.setBackgroundColor(Color.BLACK);
        // Always set up with cache on and no cache path, whatever this player used.
        full.setUp(url, true, null, title);
        full.setStandardVideoAllCallBack(callBack);
        full.fullscreenButton.setText("退出全屏");
        full.fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit releases and detaches the copy, shows the status bar and frees the
                // orientation, undoing both even when neither was set on entry.
                full.release();
                content.removeView(full);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                if (callBack != null) {
                    callBack.onQuitFullscreen(url, title, full);
                }
            }
        });
        // Fills the content view, above its existing children.
        content.addView(full, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (lockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, full);
        }
        // Others are released only after the copy is attached and the enter callback has run; then
        // only the copy starts.
        releaseAllVideos();
        full.startPlayLogic();
        full.startButton.setVisibility(GONE);
        return full;
    }
}
