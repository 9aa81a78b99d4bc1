/*
 * Tests the wallet screen. It shows a balance credited on the backend, each row opens its record
 * or settings screen, and the aptitude row routes by the server's isGod while saving the result in
 * the isgold pref.
 */
package com.evnerix.vage;

import android.content.Intent;

import com.evnerix.vage.activity.my.ApplayProject2Activity;
import com.evnerix.vage.activity.my.AptitudeProtocolActivity;
import com.evnerix.vage.activity.my.BillSetActivity;
import com.evnerix.vage.activity.my.ManitoActivity;
import com.evnerix.vage.activity.my.MeetRecordActivity;
import com.evnerix.vage.activity.my.MessageSetActivity;
import com.evnerix.vage.activity.my.RecordActivity;
import com.evnerix.vage.server.ProfileRoutes;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ManitoActivityTest extends SkillTest {

    @Test
    public void showsTheWalletsGoldAndOpensTheRecordsAndSettings() throws Exception {
        // The credit is made before the screen starts, so its first load shows 12.5. waitFor is
        // needed because the balance loads asynchronously.
        backend.part(ProfileRoutes.class).credit(me, 12.5);
        ManitoActivity manito = start(ManitoActivity.class, new Intent());
        waitFor(() -> "12.5".equals(text(manito.getWindow().getDecorView(), R.id.manito_money)));
        // Pairs of row id and expected screen. started consumes intents in order, so each click
        // must start exactly one screen.
        Object[][] rows = {{R.id.ll_record, RecordActivity.class}, {R.id.ll_meet_record, MeetRecordActivity.class},
                {R.id.ll_message_set, MessageSetActivity.class}, {R.id.ll_bill_set, BillSetActivity.class}};
        for (Object[] row : rows) {
            manito.findViewById((int) row[0]).performClick();
            started(manito, (Class<?>) row[1]);
        }
    }

    @Test
    public void skillQualificationOpensTheProtocolUntilTheServerSaysGod() throws Exception {
        ManitoActivity manito = start(ManitoActivity.class, new Intent());
        manito.findViewById(R.id.ll_aptitude).performClick();
        started(manito, AptitudeProtocolActivity.class);
        assertFalse(prefs().getBoolean("isgold", true));

        // The flag changes on the backend while the same screen stays open, so the second click
        // must ask the server again.
        user.put("isGod", 1);
        manito.findViewById(R.id.ll_aptitude).performClick();
        started(manito, ApplayProject2Activity.class);
        assertTrue(prefs().getBoolean("isgold", false));
    }
}
