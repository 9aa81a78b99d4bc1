/*
 * Covers the phone binding screen. With the flag extra it opens straight on the bind form; without
 * it, the server's binding status picks the go-to-bind panel or the change panel. Codes are sent
 * to the local backend and read back with lastCode. A bind or a change must update both the server
 * user and the mobileNum preference.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerix.vage.activity.FillInformationActivity;
import com.evnerix.vage.activity.my.BinderPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BinderPhoneActivityTest extends AppTest {

    private BinderPhoneActivity activity;

    /**
     * The flag extra is put only when true, so open(false) starts an intent with no extra at all.
     */
    private void open(boolean flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BinderPhoneActivity.class);
        activity = Robolectric.buildActivity(BinderPhoneActivity.class,
                flag ? intent.putExtra("flag", true) : intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bindsAPhoneWithACodeThenFillsInformation() throws Exception {
        backend.users.create("13900000001");
        Map<String, Object> user = signIn("13900000001");
        // The stored number is blanked so the later check proves the bind wrote the new one.
        prefs().edit().putString("mobileNum", "").commit();
        open(true);
        assertEquals(true, shown(R.id.ll_bind_phone));
        type(R.id.et_phone_number, "13812345678");
        click(R.id.tv_get_authcode);
        // Once a code is sent, the button counts down with text ending in 秒)可重发 and cannot be
        // clicked.
        waitFor(() -> text(R.id.tv_get_authcode).endsWith("秒)可重发"));
        assertFalse(activity.findViewById(R.id.tv_get_authcode).isClickable());
        type(R.id.et_authcode, lastCode("13812345678"));
        click(R.id.tv_bindphone_submit);
        waitFor(() -> activity.isFinishing());
        assertEquals("13812345678", user.get("mobileNum"));
        assertEquals("13812345678", prefs().getString("mobileNum", ""));
        // A completed bind from the flag entry goes on to filling in information.
        assertEquals(FillInformationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusChoosesTheFormAndABoundPhoneIsChanged() throws Exception {
        backend.users.create("13900000002");
        signIn("13900000002");
        open(false);
        waitFor(() -> shown(R.id.ll_goto_bind_phone));
        assertFalse(shown(R.id.ll_change_bindphone));
        click(R.id.tv_goto_binder_phone);
        assertEquals(true, shown(R.id.ll_bind_phone));

        // This user is created with 13812345678 as mobileNum, so the status fetch reports a bound
        // phone with status 1.
        Map<String, Object> user = signIn("13812345678");
        open(false);
        waitFor(() -> shown(R.id.ll_change_bindphone));
        assertFalse(shown(R.id.ll_goto_bind_phone));
        assertEquals(1, prefs().getInt("bindPhoneStatus", -1));
        // The number is masked keeping its first 3 and last 4 digits, so 13812345678 shows as
        // 138****5678.
        assertEquals("您已绑定手机:138****5678", text(R.id.tv_phone));
        click(R.id.tv_change_bindphone);
        // The change form needs the current number, a new one, and a code sent to the new one.
        type(R.id.et_front_phone, "13812345678");
        type(R.id.et_new_phone, "15987654321");
        click(R.id.tv_new_get_authcode);
        waitFor(() -> text(R.id.tv_new_get_authcode).endsWith("秒)可重发"));
        type(R.id.et_new_authcode, lastCode("15987654321"));
        click(R.id.tv_rebind_phone);
        waitFor(() -> shown(R.id.ll_change_bindphone));
        assertEquals("15987654321", user.get("mobileNum"));
        assertEquals("15987654321", prefs().getString("mobileNum", ""));
        assertEquals("您已绑定手机:159****4321", text(R.id.tv_phone));
        // After the change, the change panel shows the new masked number and the edit part is
        // hidden.
        assertFalse(shown(R.id.ll_change_phone));
    }

    @Test
    public void numbersMustFitThePatternAndACodeIsNeeded() {
        signIn("13812345678");
        open(true);
        click(R.id.tv_get_authcode);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Each wrong number breaks one rule: prefix 12, prefix 16, 10 digits, 12 digits, a letter.
        // The number is the assertion message, so a failure names it.
        for (String wrong : new String[]{"12812345678", "16812345678", "1381234567", "138123456789", "1381234567a"}) {
            ShadowToast.reset();
            type(R.id.et_phone_number, wrong);
            click(R.id.tv_get_authcode);
            assertEquals(wrong, "您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
        }
        // 147 passes the number check, so the missing code is what gets refused.
        type(R.id.et_phone_number, "14712345678");
        click(R.id.tv_bindphone_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // the change form checks the old number first and shows only its toast
        type(R.id.et_front_phone, "12812345678");
        ShadowToast.reset();
        click(R.id.tv_new_get_authcode);
        // Exactly one toast is shown, and no code is recorded for the wrong number.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
        assertNull(lastCode("12812345678"));
    }
}
