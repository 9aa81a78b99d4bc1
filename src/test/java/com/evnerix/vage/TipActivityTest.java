/*
 * Tests the report screen reached from another user's profile. users() signs in and creates the
 * user to be reported. openFromProfile opens their PlayerInfoActivity, waits for it to load and
 * picks report in the more popup. It then starts TipActivity with the intent the profile produced
 * and waits for the four causes from the server. confirm() commits and accepts the confirm popup;
 * the tests expect a report to be stored only when an image is attached. Stored reports are read
 * back from ProfileRoutes.
 */
package com.evnerix.vage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnerix.vage.activity.find.TipActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TipActivityTest extends AppTest {

    private ProfileRoutes profiles;
    private int other;
    private TipActivity tip;

    @Before
    public void users() {
        profiles = backend.part(ProfileRoutes.class);
        signIn("13800000001");
        Map<String, Object> user = backend.users.create("13800000002");
        user.put("nickName", "小美");
        other = Users.id(user);
    }

    /** Opens the report screen from the user's profile, as its more menu does. */
    private void openFromProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class).putExtra("userId", other);
        PlayerInfoActivity info = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        // v_play_refresh becoming visible marks the profile as loaded; the menu is clicked only
        // after that.
        waitFor(() -> info.findViewById(R.id.v_play_refresh).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.play_info_save_tv).performClick();
        popupView(R.id.ll_playinfo_report).performClick();
        // getNextStartedActivity gives the intent the profile started, so TipActivity gets the
        // same extras it would in the app.
        tip = Robolectric.buildActivity(TipActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RadioGroup causes = tip.findViewById(R.id.tip_group);
        waitFor(() -> causes.getChildCount() == 4);
    }

    private View popupView(int id) {
        // Always reads the most recent popup, so it must be called after the popup in question has
        // been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void confirm() {
        tip.findViewById(R.id.tv_tip_commit).performClick();
        assertEquals("确认举报该用户？", ((TextView) popupView(R.id.tv_pop_content)).getText().toString());
        popupView(R.id.tv_addtoblack_sure).performClick();
    }

    @Test
    public void reportsTheUserForTheChosenCauseWithAnImage() throws Exception {
        openFromProfile();
        assertEquals("小美", ((TextView) tip.findViewById(R.id.tv_tip_nickname)).getText().toString());
        RadioGroup causes = tip.findViewById(R.id.tip_group);
        assertEquals("广告欺诈", ((TextView) causes.getChildAt(2)).getText().toString());
        // The cause at index 2 is the third one from the server, and the report records rcId 8 for
        // it, so the stored cause id is not the list index.
        causes.getChildAt(2).performClick();
        ((EditText) tip.findViewById(R.id.et_replenish_cause)).setText("冒用照片");

        // The image button starts a chooser for a result. The test answers it with a three-byte
        // file in the cache folder, passed as a file URI.
        tip.findViewById(R.id.iv_replenish_cause).performClick();
        File image = new File(tip.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(tip).receiveResult(shadowOf(tip).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        confirm();
        waitFor(tip::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> report = profiles.reports().get(0);
        assertEquals(other, report.get("userId"));
        assertEquals(8, report.get("rcId"));
        assertEquals("冒用照片", report.get("supplementCause"));
    }

    @Test
    public void aReportNeedsAnImageAndTakesNoEmojiOrMoreThanFiftyCharacters() throws Exception {
        openFromProfile();
        // With no image, the confirm only shows a toast and stores nothing.
        confirm();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(profiles.reports().isEmpty());

        EditText note = tip.findViewById(R.id.et_replenish_cause);
        // The surrogate pair is one emoji. The whole text is refused and the field is cleared, not
        // just the emoji.
        note.setText("好\uD83D\uDE00");
        assertEquals("暂不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("", note.getText().toString());
        // 60 copies of one character go in; the field keeps 50 and shows a toast.
        note.setText(new String(new char[60]).replace('\0', '字'));
        assertEquals(50, note.getText().length());
        assertEquals("最多输入50个字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAnswerShowsNoCauses() throws Exception {
        System.setProperty("vage.server", "http://127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class)
                .putExtra("onUserId", other).putExtra("nickName", "小美");
        tip = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        // There is no state to wait for, so one second of wall time is allowed for the failed load
        // to end before checking that no causes were added.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(0, ((RadioGroup) tip.findViewById(R.id.tip_group)).getChildCount());
    }
}
