/*
 * Base for tests that publish dynamics: publish drives CameraActivity through the media popup, the
 * picker, the text field and the publish tap, video builds a minimal MP4 to pick, and dynamics
 * reaches the backend's dynamic routes so a test can check what arrived.
 */
package com.evnerix.vage;

import android.content.Intent;

import com.evnerix.vage.activity.find.CameraActivity;
import com.evnerix.vage.server.DynamicRoutes;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the dynamics' tests: dynamics published through CameraActivity as the signed-in user.
 */
public abstract class DynamicTest extends CertificationTest {

    /** Starts CameraActivity, picks the file (an .mp4 as a video), types the text and taps 发布. */
    protected CameraActivity publish(File media, String text) {
        CameraActivity camera = start(CameraActivity.class, new Intent());
        click(camera, R.id.iv_dynamic_public_img);
        // The popup opened by the previous click is read from the application shadow, so that
        // click must come first; a name ending in .mp4 chooses the video entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(media.getName().endsWith(".mp4") ? R.id.choose_video : R.id.choose_image).performClick();
        pick(camera, media);
        type(camera, R.id.et_dynamic, text);
        click(camera, R.id.dynamicdetail_tv);
        return camera;
    }

    /** A small MP4 of the given size: a track header box (tkhd) only. */
    protected static File video(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 92-byte box whose size field equals its length, followed by the tkhd type; the bytes
        // in between stay zero.
        ByteBuffer box = ByteBuffer.allocate(92).putInt(92).put("tkhd".getBytes("US-ASCII"));
        // Width and height are stored as 16.16 fixed-point values, so 640 becomes 640 << 16 =
        // 41943040.
        box.putInt(84, width << 16).putInt(88, height << 16);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box.array());
        }
        return file;
    }

    protected DynamicRoutes dynamics() {
        return backend.part(DynamicRoutes.class);
    }
}
