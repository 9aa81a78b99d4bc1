/*
 * Checks the service-type pickers: the single list of 58 types, and the two-page version split
 * into 35 online and 23 offline types. Each checked row must show its name and a left icon.
 * Tapping a row must start the aptitude screen with that type's code, read through SkillTest's
 * started helper.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnerix.vage.activity.my.ApplayProject2Activity;
import com.evnerix.vage.activity.my.ApplyProjectActivity;
import com.evnerix.vage.activity.my.AptitudeActivity;
import com.evnerix.vage.fragment.ProjectOfflineFragment;
import com.evnerix.vage.fragment.ProjectOnlineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ApplyProjectActivityTest extends SkillTest {

    /** Checks the row's name and icon and clicks it. */
    private static void click(ListView list, int position, String name) {
        // The row is the TextView itself; compound drawable 0 is the left one, so a missing icon
        // fails here.
        TextView row = (TextView) row(list, position);
        assertEquals(name, row.getText().toString());
        assertNotNull(row.getCompoundDrawables()[0]);
        list.performItemClick(row, position, position);
    }

    @Test
    public void listsTheServiceTypesWithNamesAndIcons() throws Exception {
        ApplyProjectActivity apply = start(ApplyProjectActivity.class, new Intent());
        ListView list = apply.findViewById(R.id.applyproject);
        assertEquals(58, list.getAdapter().getCount());
        String[] names = {"线上LOL", "声优聊天", "线下LOL", "宠爱"};
        // positions, names and types run in parallel: for example, row 14 is 声优聊天 and starts type
        // 300.
        int[] positions = {0, 14, 35, 57};
        int[] types = {100, 300, 1000, 1400};
        for (int i = 0; i < names.length; i++) {
            click(list, positions[i], names[i]);
            assertEquals(types[i], started(apply, AptitudeActivity.class).getIntExtra("type", 0));
        }
    }

    @Test
    public void pagesSwitchBetweenOnlineAndOfflineTypes() throws Exception {
        ApplayProject2Activity project = start(ApplayProject2Activity.class, new Intent());
        ViewPager pager = project.findViewById(R.id.all_view_pager);
        // Tapping the offline radio moves the pager to page 1, and moving the pager back to 0
        // checks the online radio, so the link works in both directions.
        project.findViewById(R.id.rb_offline_type2).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) project.findViewById(R.id.rb_online_type1)).isChecked());

        ListView online = null;
        ListView offline = null;
        // The two pages are found among the activity's fragments by class, and each page's root
        // view is its list.
        for (Fragment page : project.getSupportFragmentManager().getFragments()) {
            if (page instanceof ProjectOnlineFragment) {
                online = (ListView) page.getView();
            } else if (page instanceof ProjectOfflineFragment) {
                offline = (ListView) page.getView();
            }
        }
        // 35 + 23 = 58, the size of the single list; the offline page's first row maps to 1000,
        // the same as row 35 of the full list.
        assertEquals(35, online.getAdapter().getCount());
        assertEquals(23, offline.getAdapter().getCount());
        click(online, 34, "借号");
        assertEquals(950, started(project, AptitudeActivity.class).getIntExtra("type", 0));
        click(offline, 0, "线下LOL");
        assertEquals(1000, started(project, AptitudeActivity.class).getIntExtra("type", 0));
    }
}
