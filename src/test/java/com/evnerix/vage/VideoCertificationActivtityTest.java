/*
 * Tests the video certification screen with CertificationTest's helpers. One test picks an
 * 8-second video, confirms, and expects the VIDEO record to hold file id 1 with verifyStatus 0.
 * The other confirms with nothing picked and expects the toast and a closed dialog.
 */
package com.evnerix.vage;

import android.os.Looper;

import com.evnerix.vage.activity.my.VideoCertificationActivtity;
import com.evnerix.vage.server.CertificationRoutes;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VideoCertificationActivtityTest extends CertificationTest {

    @Test
    public void videoUploadsThenGoesUnderReview() throws Exception {
        VideoCertificationActivtity screen = start(VideoCertificationActivtity.class, withInfo());
        click(screen, R.id.v_video_cert);
        pick(screen, UpFirstActivityTest.video("me.mp4", "8000"));
        click(screen, R.id.up_first_sure);
        waitFor(() -> screen.isFinishing());
        assertEquals("1", record(CertificationRoutes.VIDEO).get("fid"));
        assertEquals(0, record(CertificationRoutes.VIDEO).get("verifyStatus"));
    }

    @Test
    public void submittingNoVideoAsksForOneAndClosesTheDialog() throws Exception {
        VideoCertificationActivtity screen = start(VideoCertificationActivtity.class, withInfo());
        click(screen, R.id.up_first_sure);
        // Idling the main looper runs the posted work, so the toast and the dialog state are up to
        // date.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请上传视频", toast());
        assertFalse(dialog().isShowing());
    }
}
