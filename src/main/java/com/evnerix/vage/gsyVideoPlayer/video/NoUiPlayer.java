/*
 * Plays one video URL in a VideoView that fills the frame, with an optional thumb view layered
 * above it. Callers set the URL with setUp and then call startPlayLogic. That call registers the
 * player in a static list, may show a non-wifi toast, and starts playback. releaseAllVideos later
 * stops every registered player and shows their thumbs again. The platform's prepared, completion
 * and error events go to the callback with the url, the title and the player itself.
 */
package com.evnerix.vage.gsyVideoPlayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.evnerix.vage.gsyVideoPlayer.listener.StandardVideoAllCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A video player with no controls: the platform's VideoView under a thumb view that shows until
 * the video is prepared.
 */
public class NoUiPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Every player that has started, shared across all instances and guarded by synchronizing on
     * the list itself. A player stays here until releaseAllVideos runs, and one started twice is
     * held once.
     */
    private static final List<NoUiPlayer> players = new ArrayList<>();
    private final VideoView videoView;
    private final View backButton;
    private boolean looping;
    private boolean needShowWifiTip;
    private View thumbView;
    protected String url;
    protected String title;
    protected StandardVideoAllCallBack callBack;

    public NoUiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Added first, so any thumb added later stacks above the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The player handles the three platform events itself and forwards them to the callback.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // this player has no controls: its back button stays out of the layout
        backButton = new View(context);
    }

    public View getBackButton() {
        return backButton;
    }

    /** Whether the video starts over when it ends. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Whether starting to play off wifi shows a tip first. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    /** The bottom progress bar's drawable: this player draws no progress bar, as with null. */
    public void setBottomProgressBarDrawable(Drawable drawable) {
    }

    /** A view shown over the video until it is prepared. */
    public void setThumbImageView(View view) {
        // Only one thumb at a time: an earlier one is taken out before the new one goes on top.
        if (thumbView != null) {
            removeView(thumbView);
        }
        thumbView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The video to play (cache and cache dir are left to the platform). */
    public boolean setUp(String url, boolean cache, File cachePath, String title) {
        // Nothing loads until startPlayLogic, and the method always returns true.
        this.url = url;
        this.title = title;
        return true;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPlayLogic() {
        synchronized (players) {
            // Checked so that starting the same player again does not list it twice.
            if (!players.contains(this)) {
                players.add(this);
            }
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as not being on wifi.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // The tip is only a toast; playback starts right after it either way.
        if (needShowWifiTip && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
            Toast.makeText(getContext(), "当前为非wifi环境，请注意流量消耗", Toast.LENGTH_SHORT).show();
        }
        // setUp must have run first so that url is set.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Stops every player that is playing. */
    public static void releaseAllVideos() {
        List<NoUiPlayer> all;
        synchronized (players) {
            // Copied and cleared under the lock, then released outside it, so release() never runs
            // while the lock is held.
            all = new ArrayList<>(players);
            players.clear();
        }
        for (NoUiPlayer player : all) {
            player.release();
        }
    }

    /** Stops this player and shows its thumb again. */
    protected void release() {
        // Does not take this player out of the static list; only releaseAllVideos does that.
        videoView.stopPlayback();
        if (thumbView != null) {
            thumbView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Looping is applied here, on the platform player, so a later setLooping takes effect at
        // the next prepare.
        mediaPlayer.setLooping(looping);
        if (thumbView != null) {
            // The thumb hides only once the video is ready, so it covers the view from start until
            // playback can show.
            thumbView.setVisibility(GONE);
        }
        if (callBack != null) {
            callBack.onPrepared(url, title, this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (thumbView != null) {
            // Shown again when playback ends, so a finished video rests on its thumb.
            thumbView.setVisibility(VISIBLE);
        }
        if (callBack != null) {
            callBack.onAutoComplete(url, title, this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (callBack != null) {
            callBack.onPlayError(url, title, this);
        }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        return true;
    }
}
