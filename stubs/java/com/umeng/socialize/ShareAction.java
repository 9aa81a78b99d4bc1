// Stand-in for the UMeng share SDK's ShareAction (sharing goes to another app, a host: the stand-in reports onStart then onResult on the main thread).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static volatile ShareAction lastShared;

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    /**
     * The activity is ignored; UMeng's ShareAction uses it to open the target app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Posts onStart and then onResult for the chosen platform to the callback, on the main thread. */
    public void share() {
        lastShared = this;
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        // Nothing is sent to any platform, and onError and onCancel are never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onResult(target);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /** Test hook: the last ShareAction whose share() ran, or null. */
    public static ShareAction getLastShared() {
        return lastShared;
    }
}
