/*
 * Tests the privacy switch. A server secretStatus of 0 shows the switch checked; clicking the row
 * and saving sends status 1, shows "设置成功" and closes the screen.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ToggleButton;

import com.evnerix.vage.activity.my.MessageSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MessageSetActivityTest extends SkillTest {

    @Test
    public void theSwitchShowsAndSavesThePrivacyStatus() throws Exception {
        user.put("secretStatus", 0);
        MessageSetActivity privacy = start(MessageSetActivity.class, new Intent());
        ToggleButton shown = privacy.findViewById(R.id.tb_shield_varifyUserStatus);
        // Status 0 shows as checked, an inverse mapping. The test waits because the status loads
        // asynchronously.
        waitFor(shown::isChecked);

        // The switch is flipped by clicking the row, not the toggle itself, and the value goes to
        // the server only on save.
        privacy.findViewById(R.id.rl_shield_varifyUserStatus).performClick();
        privacy.findViewById(R.id.tv_save).performClick();
        waitFor(privacy::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.get("secretStatus"));
    }
}
