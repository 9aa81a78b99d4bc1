/*
 * Tests publishing a dynamic from CameraActivity through the DynamicTest helpers publish and
 * dynamics. Success shows as the screen finishing with a "发布成功" toast and a new record on the
 * backend; failure shows as a toast with the screen left open and nothing stored. Videos are
 * limited by the duration the shadow media retriever reports, and the failure cases cover no
 * network, an unknown key, an unreachable server and an empty publish answer.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.evnerix.vage.activity.find.CameraActivity;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.Users;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraActivityTest extends DynamicTest {

    @Test
    public void publishesAnImageWithItsText() throws Exception {
        CameraActivity camera = start(CameraActivity.class, new Intent());
        // With nothing picked, the publish button only shows a toast.
        click(camera, R.id.dynamicdetail_tv);
        assertEquals("请选择图片或者视频", toast());

        camera = publish(file("sea.jpg"), "今天的海");
        // The counter shows the text length against a limit of 50: "今天的海" has 4 characters, so
        // "(4/50)".
        assertEquals("(4/50)", text(camera, R.id.tv_et_num));
        waitFor(camera::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> dynamic = dynamics().dynamics().get(0);
        assertEquals("今天的海", dynamic.get("dynamic"));
        assertEquals(0, dynamic.get("dynamicType"));
        assertEquals(Users.id(user), dynamic.get("userId"));
        // The image is stored as the URL of the first uploaded file.
        assertTrue(String.valueOf(dynamic.get("img")).endsWith("/file?fid=1"));
    }

    @Test
    public void publishesAVideoOfTenSecondsAtMost() throws Exception {
        File longClip = video("long.mp4", 640, 360);
        // 12000 ms for this path only, which is over the ten-second limit.
        ShadowMediaMetadataRetriever.addMetadata(longClip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        CameraActivity camera = publish(longClip, "太长了");
        assertTrue(ShadowToast.showedToast("视频时间不能超过10秒"));
        // The refused clip is not kept, so the publish step then finds nothing selected.
        assertEquals("请选择图片或者视频", toast());

        camera = publish(video("clip.mp4", 640, 360), "一段视频");
        waitFor(camera::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> dynamic = dynamics().dynamics().get(0);
        assertEquals(1, dynamic.get("dynamicType"));
        assertEquals(640, dynamic.get("videoWidth"));
        assertEquals(360, dynamic.get("videoHeight"));
    }

    @Test
    public void saysWhyNothingWasPublished() throws Exception {
        // The network check happens before any upload, so nothing reaches the backend.
        setNetwork(false);
        CameraActivity camera = publish(file("a.jpg"), "");
        assertEquals("请检查网络，稍后发布", toast());
        setNetwork(true);

        // a key the server does not know: the upload is refused
        prefs().edit().putString("key", "stale").commit();
        camera = publish(file("b.jpg"), "");
        waitFor(() -> "发布失败，请重新发布~".equals(toast()));
        // A refused upload leaves the screen open, and no dynamic is stored.
        assertFalse(camera.isFinishing());
        assertTrue(dynamics().dynamics().isEmpty());
    }

    /**
     * The loading indicator is the latest popup window; it is showing while the screen waits for
     * an answer.
     */
    private static boolean loading() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    @Test
    public void aFailedUploadOrPublishEndsTheWait() throws Exception {
        // the server cannot be reached: the uploads answer nothing
        System.setProperty("vage.server", "http://127.0.0.1:1");
        CameraActivity camera = publish(file("c.jpg"), "");
        // Loading shows at once, and it must be dismissed on failure for both the image path and
        // the video path.
        assertTrue(loading());
        waitFor(() -> !loading());
        assertEquals("发布失败，请重新发布~", toast());
        camera = publish(video("d.mp4", 640, 360), "");
        assertTrue(loading());
        waitFor(() -> !loading());
        assertEquals("发布失败，请重新发布~", toast());
        assertFalse(camera.isFinishing());

        // the upload is kept, but publishing answers an empty body
        System.setProperty("vage.server", backend.url());
        // The upload still works, but the add route answers an empty body that cannot be read as a
        // result; the toast for this case has no trailing "~".
        backend.route("/dataapi/cg/dynamic/add", request -> new Backend.Raw(new byte[0], "application/json"));
        camera = publish(file("e.jpg"), "");
        waitFor(() -> !loading());
        assertEquals("发布失败，请重新发布", toast());
        assertFalse(camera.isFinishing());
    }
}
