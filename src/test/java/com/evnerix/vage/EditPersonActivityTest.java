/*
 * Tests the profile editor against the backend's user map. open starts the editor for the
 * signed-in user and waits for the load. editRow and save carry an EditNameActivity round trip
 * back through receiveResult, and pickValue confirms a number popup. The tests edit and then
 * reopen to check that changes persist, walk the validation toasts shown on save, and check the
 * tag text built from posted EditLableEvents.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evnerix.vage.activity.LableActivity;
import com.evnerix.vage.activity.my.EditNameActivity;
import com.evnerix.vage.activity.my.EditPersonActivity;
import com.evnerix.vage.event.EditLableEvent;
import com.evnerix.vage.server.Users;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditPersonActivityTest extends CertificationTest {

    /**
     * The editor under test; each open replaces it, so the helpers always act on the latest
     * instance.
     */
    private EditPersonActivity screen;

    /** Opens the editor as the my page does and waits for the profile to load. */
    private void open() throws Exception {
        screen = start(EditPersonActivity.class, new Intent().putExtra("userId", Users.id(user)));
        TextView age = screen.findViewById(R.id.edit_year_right);
        // The profile arrives asynchronously, so loading counts as done once the age row has text
        // or a hint.
        waitFor(() -> age.length() > 0 || age.getHint() != null);
    }

    /** Opens a row's EditNameActivity, lets the test edit it, saves, and hands the result back. */
    private EditNameActivity editRow(int row, String expected, String typed) {
        click(screen, row);
        // The row click only records a started-for-result intent; the test must start
        // EditNameActivity from it and later feed the result back itself.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        EditNameActivity editor = start(EditNameActivity.class, request.intent);
        // With typed null the editor is returned unsaved so the caller can work inside it;
        // otherwise the prefilled text is checked before typing.
        if (typed != null) {
            assertEquals(expected, text(editor, R.id.et_edit_name));
            type(editor, R.id.et_edit_name, typed);
            save(editor, request);
        }
        return editor;
    }

    private void save(EditNameActivity editor, ShadowActivity.IntentForResult request) {
        click(editor, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's result to the screen, keyed by the original request intent, as the
        // framework would after the editor finishes.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    private void pickValue(int row) {
        click(screen, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirms the popup without moving its value, so the saved age and height are whatever
        // the popup offers first; the test below expects 20 and 150.
        popup.getContentView().findViewById(R.id.num_ok).performClick();
    }

    @Test
    public void editsTheProfileAndTheNextLoadShowsIt() throws Exception {
        user.put("nickName", "旧名");
        user.put("age", 25);
        user.put("height", 170);
        user.put("interest", "电影");
        open();
        assertEquals("旧名", text(screen, R.id.tv_name_right));
        assertEquals("25", text(screen, R.id.edit_year_right));
        assertEquals("170cm", text(screen, R.id.edit_zodiac_right));

        editRow(R.id.ll_edit_name, "旧名", "新名");
        editRow(R.id.ll_edit_sign, "", "今天也要开心");
        editRow(R.id.edit_school_ll, "", "北京大学");
        editRow(R.id.edit_occupation_ll, "", "设计师");
        click(screen, R.id.edit_interest_ll);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        EditNameActivity interests = start(EditNameActivity.class, request.intent);
        GridView grid = interests.findViewById(R.id.gv_edit_interest);
        // Position 2 of the interest grid must be the stored 电影 and already checked; clicking
        // position 1 adds another, so the reloaded row reads 美食/电影.
        ToggleButton chosen = (ToggleButton) grid.getAdapter().getView(2, null, grid);
        assertEquals("电影", chosen.getText().toString());
        assertTrue(chosen.isChecked());
        grid.getAdapter().getView(1, null, grid).performClick();
        save(interests, request);
        pickValue(R.id.edit_age_ll);
        pickValue(R.id.edit_zodiac_ll);
        click(screen, R.id.iv_edit_headicon);
        pick(screen, file("face.jpg"));
        // The avatar upload is finished once the HXHX_HEAD preference is written.
        waitFor(() -> prefs().getString("HXHX_HEAD", null) != null);

        click(screen, R.id.tv_save);
        waitFor(() -> screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("新名", result.getStringExtra("nickName"));
        assertEquals("20", result.getStringExtra("age"));
        // The fake backend hands out fid=1 for the upload, and the same URL lands both in the
        // result intent and in the stored user.
        assertEquals(backend.url() + "/file?fid=1", result.getStringExtra("headIcon"));
        assertEquals(backend.url() + "/file?fid=1", user.get("headIcon"));
        assertEquals(150, user.get("height"));

        open();
        // Each pair is the expected text and the view id, with the id carried as a string and
        // parsed back below.
        String[][] shown = {{"新名", "" + R.id.tv_name_right}, {"今天也要开心", "" + R.id.tv_sign_right},
                {"北京大学", "" + R.id.edit_school_right}, {"设计师", "" + R.id.edit_occupation_right},
                {"美食/电影", "" + R.id.edit_interest_right}, {"20", "" + R.id.edit_year_right}};
        for (String[] row : shown) {
            assertEquals(row[0], text(screen, Integer.parseInt(row[1])));
        }
    }

    @Test
    public void saveAsksForNameHeightAndAnAgeOfAtLeastTwenty() throws Exception {
        open();
        // Each save shows the toast for the next missing field; the step then fills that field so
        // the following save gets one step further, ending at the age limit with 19.
        String[][] steps = {{"请输入您的昵称", "" + R.id.tv_name_right, "小明"},
                {"请选择您的身高", "" + R.id.edit_zodiac_right, "170cm"},
                {"请选择您的年龄", "" + R.id.edit_year_right, "19"}, {"最小年龄20", null, null}};
        for (String[] step : steps) {
            click(screen, R.id.tv_save);
            assertEquals(step[0], toast());
            if (step[1] != null) {
                ((TextView) screen.findViewById(Integer.parseInt(step[1]))).setText(step[2]);
            }
        }
        // No save reached the backend, so the nickname is still empty.
        assertEquals("", user.get("nickName"));
    }

    @Test
    public void tagsShowAsTheGroupsChosenFromTheLableScreen() throws Exception {
        open();
        click(screen, R.id.edit_tag_ll);
        Intent lable = shadowOf(screen).getNextStartedActivity();
        assertEquals(LableActivity.class.getName(), lable.getComponent().getClassName());
        assertEquals("EditPersonActivity", lable.getStringExtra("where"));

        // The group with maxNum 0 is left out, so only 爱笑, 阳光 and 宅 are joined with slashes.
        EventBus.getDefault().post(new EditLableEvent(1, "[{\"maxNum\":2,\"userTagList\":[\"爱笑\",\"阳光\"]},"
                + "{\"maxNum\":0,\"userTagList\":[\"不算\"]},{\"maxNum\":1,\"userTagList\":[\"宅\"]}]"));
        assertEquals("爱笑/阳光/宅", text(screen, R.id.edit_tag_right));
        // An event with a different first argument leaves the tag text unchanged.
        EventBus.getDefault().post(new EditLableEvent(2, "[{\"maxNum\":1,\"userTagList\":[\"别处\"]}]"));
        assertEquals("爱笑/阳光/宅", text(screen, R.id.edit_tag_right));
    }
}
