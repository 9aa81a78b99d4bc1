/*
 * Robolectric tests of the tag-choosing screen, which is opened with a "where" extra naming the
 * screen that started it. The tests tap the checkboxes in each category grid, save, and then check
 * the user record on the backend. They cover the limit of three tags in each category, going home
 * when opened from FillInformationActivity, and posting an EditLableEvent and closing when opened
 * from EditPersonActivity. They also check which category the offline CF tag is saved in.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evnerix.vage.activity.HomeActivity;
import com.evnerix.vage.activity.LableActivity;
import com.evnerix.vage.bean.ChooseLableBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.event.EditLableEvent;
import com.evnerix.vage.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LableActivityTest extends AppTest {

    private LableActivity activity;
    /**
     * This is set by the subscriber method only while the test is registered on the default bus.
     */
    private EditLableEvent event;

    private void open(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LableActivity.class).putExtra("where", where);
        activity = Robolectric.buildActivity(LableActivity.class, intent).setup().get();
    }

    /** Taps the tag of that text; false when it stays unchecked. */
    private boolean tap(String text) {
        ViewGroup categories = (ViewGroup) activity.findViewById(R.id.ll_lable);
        for (int i = 0; i < categories.getChildCount(); i++) {
            // Only the ViewGroup children are category grids, and the other children are skipped,
            // with every child of a grid taken to be a tag checkbox.
            View grid = categories.getChildAt(i);
            if (grid instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) grid).getChildCount(); j++) {
                    CheckBox box = (CheckBox) ((ViewGroup) grid).getChildAt(j);
                    if (box.getText().toString().equals(text)) {
                        box.performClick();
                        // The checked state is read after the click, so a tap refused by the limit
                        // returns false.
                        return box.isChecked();
                    }
                }
            }
        }
        throw new AssertionError("no tag " + text);
    }

    private List<String> saved(String tag, int category) {
        List<ChooseLableBean> tags = new JsonUtils().jsonToList(tag, ChooseLableBean.class);
        // Every category is saved with a maximum of 3, and the index is the category's position in
        // the saved list.
        assertEquals(3, tags.get(category).getMaxNum());
        return tags.get(category).getUserTagList();
    }

    @Test
    public void choosesTagsWithinEachLimitSavesThemAndGoesHome() throws Exception {
        Map<String, Object> user = signIn("13812345678");
        open("FillInformationActivity");
        // Three of these tags fill category 0 and 占卜 goes to category 7, so another category-0 tag
        // is refused.
        for (String tag : new String[]{"线下K歌", "吃饭饭", "看电影", "占卜"}) {
            tap(tag);
        }
        assertFalse(tap("桌游"));
        assertEquals("每类最多选择3个标签", ShadowToast.getTextOfLatestToast());
        // Unchecking 吃饭饭 frees a slot in category 0, so 桌游 is now accepted and saved in its place.
        tap("吃饭饭");
        tap("桌游");
        activity.findViewById(R.id.tv_lable_save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Saving marks the user as having tags set.
        assertEquals(1, user.get("isSetTag"));
        assertEquals(Arrays.asList("线下K歌", "看电影", "桌游"), saved((String) user.get("tag"), 0));
        assertEquals(Arrays.asList("占卜"), saved((String) user.get("tag"), 7));
    }

    @Subscribe
    public void onEditLable(EditLableEvent event) {
        this.event = event;
    }

    @Test
    public void fromEditPersonHandsTheTagsBackAndCloses() throws Exception {
        Map<String, Object> user = signIn("13812345678");
        open("EditPersonActivity");
        tap("外教");
        // The test registers just before saving, so only the event posted by the save is captured,
        // and the finally unregisters even if the wait fails.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.tv_lable_save).performClick();
            waitFor(() -> activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, event.getLable());
        // The event carries the same JSON string that the backend stored for the user.
        assertEquals(user.get("tag"), event.getTag());
        assertEquals(Arrays.asList("外教"), saved(event.getTag(), 9));
        // Opened from the edit screen, saving starts no new activity and the screen only closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOfflineCfTagIsSavedAsAnOfflineGame() throws Exception {
        Map<String, Object> user = signIn("13812345678");
        open("FillInformationActivity");
        tap("线下CF");
        tap("线上CF");
        activity.findViewById(R.id.tv_lable_save).performClick();
        waitFor(() -> activity.isFinishing());
        // Offline CF is saved in category 1, with online CF in category 3, and its type code is
        // the offline one.
        List<String> offline = saved((String) user.get("tag"), 1);
        assertEquals(Arrays.asList("线下CF"), offline);
        assertEquals(AppConstants.offlineCfType, AppConstants.getTypeCode(offline.get(0)));
        assertEquals(Arrays.asList("线上CF"), saved((String) user.get("tag"), 3));
    }
}
