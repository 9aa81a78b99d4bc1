/*
 * Tests the first-profile form for a freshly signed-in user. open grants storage permission and
 * builds the activity, and pick sets a NumberPicker and fires its listener by hand. The tests
 * drive the avatar upload, field entry and submit, then read the backend's user map and the
 * preferences. The second test checks the validation toasts and that no profile reaches the
 * backend.
 */
package com.evnerix.vage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.evnerix.vage.activity.FillInformationActivity;
import com.evnerix.vage.activity.LableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FillInformationActivityTest extends AppTest {

    private FillInformationActivity activity;

    private void open() {
        // Granted before the activity is built, because setup runs its creation at once and the
        // activity must see the permission from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FillInformationActivity.class).setup().get();
    }

    private EditText nickName() {
        return (EditText) activity.findViewById(R.id.et_info_name);
    }

    private void pick(int pickerId, int index) {
        NumberPicker picker = (NumberPicker) activity.findViewById(pickerId);
        int old = picker.getValue();
        picker.setValue(index);
        // NumberPicker.setValue does not notify the listener, so the change is passed on by hand
        // with the old and new value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    @Test
    public void fillsTheProfileWithAnAvatarThenChoosesTags() throws Exception {
        Map<String, Object> user = signIn("13812345678");
        open();
        activity.findViewById(R.id.iv_info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_photo_select).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // An 8x8 RGB PNG written with ImageIO is a real image that the activity can decode and
        // upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Handing back the file URI as the GET_CONTENT result starts the upload; the dialog closes
        // once it is done.
        shadowOf(activity).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !dialog.isShowing());
        String furl = prefs().getString("HXHX_HEAD", "");
        // The stored URL must point at the fake backend's file route.
        assertTrue(furl, furl.startsWith(backend.url() + "/file?fid="));
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_info);
        // the picked image replaces the placeholder
        waitFor(() -> !shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getDescription()
                .contains("default_icon"));

        nickName().setText("小明");
        activity.findViewById(R.id.rt_sex_woman).performClick();
        // Index 5 yields age 25 and index 30 yields height 180, as asserted after the commit.
        pick(R.id.age_picker, 5);
        pick(R.id.height_picker, 30);
        activity.findViewById(R.id.tv_info_commit).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("小明", user.get("nickName"));
        // Tapping the woman button stores sex 0.
        assertEquals(0, user.get("sex"));
        assertEquals(25, user.get("age"));
        assertEquals(180, user.get("height"));
        assertEquals(furl, user.get("headIcon"));
        assertEquals("小明", prefs().getString("USER_NAME", ""));
        assertEquals(0, prefs().getInt("sex", -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LableActivity.class.getName(), next.getComponent().getClassName());
        // After a successful submit the tag screen follows, told by the where extra that it came
        // from this form.
        assertEquals("FillInformationActivity", next.getStringExtra("where"));
    }

    @Test
    public void submitNeedsANicknameWithoutEmojiAndAnAvatar() {
        Map<String, Object> user = signIn("13812345678");
        open();
        activity.findViewById(R.id.tv_info_commit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // An emoji surrogate pair makes the field clear itself and show a toast, as the empty text
        // below confirms.
        nickName().setText("小明\ud83d\ude00");
        assertEquals("暂不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("", nickName().getText().toString());
        nickName().setText("小明");
        activity.findViewById(R.id.tv_info_commit).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // isEdit stays 0 because no submit got past validation.
        assertEquals(0, user.get("isEdit"));
    }
}
