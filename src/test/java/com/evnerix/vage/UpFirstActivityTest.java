/*
 * Tests the front-page certification screen with CertificationTest's helpers: start with withInfo,
 * dialog for the upload dialog, pick to answer the file chooser and record to read the stored
 * certification. choose opens the screen, taps the upload area, picks the image or video tab and
 * hands over the file. submit confirms and waits for the screen to finish.
 */
package com.evnerix.vage;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.evnerix.vage.activity.my.UpFirstActivity;
import com.evnerix.vage.server.CertificationRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpFirstActivityTest extends CertificationTest {

    /** A video file of the given length. */
    static File video(String name, String millis) throws Exception {
        File video = file(name);
        // Robolectric's metadata retriever reports this duration for the path, so the screen
        // treats the file as a video of that many milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return video;
    }

    private UpFirstActivity choose(int tab, File file) {
        UpFirstActivity screen = start(UpFirstActivity.class, withInfo());
        click(screen, R.id.v_up_first);
        dialog().findViewById(tab).performClick();
        pick(screen, file);
        return screen;
    }

    private void submit(UpFirstActivity screen) throws Exception {
        click(screen, R.id.up_first_sure);
        waitFor(() -> screen.isFinishing());
    }

    @Test
    public void frontPageTakesAnImageOrAShortVideo() throws Exception {
        // 12000 ms is over the 10-second limit and is refused; 5000 ms is accepted.
        UpFirstActivity screen = choose(R.id.tv_video, video("long.mp4", "12000"));
        assertEquals("视频时间不能超过10秒", toast());
        click(screen, R.id.v_up_first);
        dialog().findViewById(R.id.tv_video).performClick();
        pick(screen, video("short.mp4", "5000"));
        submit(screen);
        assertEquals("1", record(CertificationRoutes.INDEX).get("vfid"));
        assertEquals(0, record(CertificationRoutes.INDEX).get("verifyStatus"));

        // Submitting an image replaces the video: the record gets ifid 2, the next file id, and
        // vfid becomes null.
        submit(choose(R.id.tv_image, file("face.jpg")));
        assertEquals("2", record(CertificationRoutes.INDEX).get("ifid"));
        assertNull(record(CertificationRoutes.INDEX).get("vfid"));
    }

    @Test
    public void submittingNothingAsksForAFileAndClosesTheDialog() {
        UpFirstActivity screen = start(UpFirstActivity.class, withInfo());
        click(screen, R.id.up_first_sure);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请添加照片或视频", toast());
        assertFalse(dialog().isShowing());
    }
}
