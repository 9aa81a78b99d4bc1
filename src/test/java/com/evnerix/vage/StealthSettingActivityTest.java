/*
 * Sets distanceStatus to 1 on the user's backend record, opens the stealth settings and waits for
 * the close-distance toggle to show it. Choosing the default row unchecks the toggle. After the
 * back button closes the screen, the record holds 0.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ToggleButton;

import com.evnerix.vage.activity.my.StealthSettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StealthSettingActivityTest extends SkillTest {

    @Test
    public void choosingTheOtherModeIsSavedOnLeaving() throws Exception {
        user.put("distanceStatus", 1);
        StealthSettingActivity stealth = start(StealthSettingActivity.class, new Intent());
        ToggleButton close = stealth.findViewById(R.id.tb_close_distance);
        waitFor(close::isChecked);

        stealth.findViewById(R.id.rl_default).performClick();
        assertFalse(close.isChecked());
        stealth.findViewById(R.id.my_stealth_back_img).performClick();
        waitFor(stealth::isFinishing);
        assertEquals(0, user.get("distanceStatus"));
    }
}
