/*
 * Tests that the three alert toggles read from and write to the app's DemoModel. All three start
 * checked; clicks write through to the model, and a new screen reads the saved state. Turning
 * notifications off hides the sound and vibrate rows without changing their saved values.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.evnerix.vage.activity.my.MessageAlertActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageAlertActivityTest extends SkillTest {

    /**
     * The generic findViewById infers the ToggleButton type from the return type.
     */
    private static ToggleButton toggle(MessageAlertActivity alert, int id) {
        return alert.findViewById(id);
    }

    @Test
    public void togglesAreReadFromAndWrittenToTheModel() {
        MessageAlertActivity alert = start(MessageAlertActivity.class, new Intent());
        DemoModel model = AppHelper.getInstance().getModel();
        ToggleButton voice = toggle(alert, R.id.tb_message_alert_voice);
        // On a fresh start all three toggles are checked.
        assertTrue(toggle(alert, R.id.tb_new_message_inform).isChecked() && voice.isChecked()
                && toggle(alert, R.id.tb_message_alert_shake).isChecked());

        voice.performClick();
        toggle(alert, R.id.tb_message_alert_shake).performClick();
        // Clicking sound and vibrate turns both off in the model, while notify is left on.
        assertFalse(model.isSoundEnabled() || model.isVibrateEnabled());
        assertTrue(model.isNotifyEnabled());

        // A second screen in the same test reads the model, not the first screen's views.
        MessageAlertActivity again = start(MessageAlertActivity.class, new Intent());
        assertTrue(toggle(again, R.id.tb_new_message_inform).isChecked());
        assertFalse(toggle(again, R.id.tb_message_alert_voice).isChecked()
                || toggle(again, R.id.tb_message_alert_shake).isChecked());
    }

    @Test
    public void notifyOffHidesSoundAndVibrateAndOnShowsThem() {
        MessageAlertActivity alert = start(MessageAlertActivity.class, new Intent());
        DemoModel model = AppHelper.getInstance().getModel();
        View voiceRow = alert.findViewById(R.id.rl_message_alert_voice);
        View shakeRow = alert.findViewById(R.id.rl_message_alert_shake);

        // One click turns notifications off.
        toggle(alert, R.id.tb_new_message_inform).performClick();
        assertFalse(model.isNotifyEnabled());
        assertEquals(View.GONE, voiceRow.getVisibility());
        assertEquals(View.GONE, shakeRow.getVisibility());
        // the sound and vibrate settings are kept as they were
        assertTrue(model.isSoundEnabled() && model.isVibrateEnabled());

        // A second click turns them back on. Sound and vibrate were kept, so their rows return
        // with their earlier state.
        toggle(alert, R.id.tb_new_message_inform).performClick();
        assertTrue(model.isNotifyEnabled());
        assertEquals(View.VISIBLE, voiceRow.getVisibility());
        assertEquals(View.VISIBLE, shakeRow.getVisibility());
    }
}
