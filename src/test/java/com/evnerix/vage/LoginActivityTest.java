/*
 * Drives the login screen against the test backend, using the backend, prefs, waitFor, setNetwork
 * and lastCode helpers from AppTest. Each test opens a new LoginActivity. logIn walks through the
 * whole flow in order: request a code, wait until the backend has recorded it, type it, log in,
 * wait for the screen to finish. It then returns the intent for the next screen, which depends on
 * the state stored for the user.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerix.vage.activity.FillInformationActivity;
import com.evnerix.vage.activity.HomeActivity;
import com.evnerix.vage.activity.LableActivity;
import com.evnerix.vage.activity.LoginActivity;
import com.evnerix.vage.activity.my.BinderPhoneActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Replaced on every open(), so the helpers always act on the newest screen.
     */
    private LoginActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Characters are appended one at a time, unlike type, so the field's formatting runs on each
     * keystroke: "13812345678" reads "138 1234 5678".
     */
    private void typeNumber(String digits) {
        EditText name = (EditText) activity.findViewById(R.id.et_login_name);
        for (char c : digits.toCharArray()) {
            name.append(String.valueOf(c));
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void requestCodeSendsItAndCountsDown() throws Exception {
        open();
        typeNumber("13812345678");
        assertEquals("138 1234 5678", ((TextView) activity.findViewById(R.id.et_login_name)).getText().toString());
        click(R.id.tv_quick_verification);
        final TextView button = (TextView) activity.findViewById(R.id.tv_quick_verification);
        // The code is sent asynchronously. The label only ends in "秒后可重发" once the countdown runs,
        // and during it the button cannot be clicked.
        waitFor(() -> button.getText().toString().endsWith("秒后可重发"));
        // The backend recorded a 4-digit code for this number.
        assertEquals(4, lastCode("13812345678").length());
        assertFalse(button.isClickable());
    }

    @Test
    public void requestCodeRefusesEmptyAndMalformedNumbers() {
        open();
        click(R.id.tv_quick_verification);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number starting with 128 is refused as malformed, and no code is recorded for it.
        type(R.id.et_login_name, "12812345678");
        click(R.id.tv_quick_verification);
        assertEquals("您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
        assertNull(lastCode("12812345678"));
    }

    private Intent logIn(String mobile) throws Exception {
        open();
        type(R.id.et_login_name, mobile);
        click(R.id.tv_quick_verification);
        // lastCode is read again on every poll until the asynchronous request has stored a code.
        waitFor(() -> lastCode(mobile) != null);
        type(R.id.et_login_password, lastCode(mobile));
        click(R.id.tv_login);
        // A successful login finishes the screen; the started intent is read only after that.
        waitFor(() -> activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLoginCreatesTheUserSavesItAndBindsAPhone() throws Exception {
        // A number the backend does not know creates a new user. The user is sent to
        // BinderPhoneActivity with flag true, and the prefs hold the userId, "hx" + userId and a
        // key the backend maps back to the same user. The chat client is logged in as the "hx"
        // user.
        Intent next = logIn("13912345678");
        Map<String, Object> user = backend.users.byLoginMobile("13912345678");
        assertEquals(BinderPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("flag", false));
        assertEquals(user.get("userId"), prefs().getInt("USER_ID", 0));
        assertEquals("hx" + user.get("userId"), prefs().getString("HXUSERNAME", ""));
        assertEquals(user, backend.users.byKey(prefs().getString("key", "")));
        assertEquals("hx" + user.get("userId"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginRoutesByBoundPhoneProfileAndTags() throws Exception {
        // The map returned by create is changed in place between logins, and each logIn opens a
        // new screen and requests a new code. With mobileNum bound the user goes to
        // FillInformation; after isEdit they go to LableActivity with where set; after isSetTag
        // they go to HomeActivity.
        Map<String, Object> user = backend.users.create("13700000001");
        user.put("mobileNum", "13700000001");
        assertEquals(FillInformationActivity.class.getName(), logIn("13700000001").getComponent().getClassName());

        user.put("isEdit", 1);
        Intent tags = logIn("13700000001");
        assertEquals(LableActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals("FillInformationActivity", tags.getStringExtra("where"));

        user.put("isSetTag", 1);
        assertEquals(HomeActivity.class.getName(), logIn("13700000001").getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsAndRefusesAWrongCode() throws Exception {
        open();
        // The network is checked before the fields, so the connection toast appears even though
        // both fields are empty.
        setNetwork(false);
        click(R.id.tv_login);
        assertEquals("当前无网络连接，请检查后重试", ShadowToast.getTextOfLatestToast());
        setNetwork(true);
        click(R.id.tv_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_login_name, "13812345678");
        click(R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // No code was ever requested, so 99999 is wrong. The toast comes back asynchronously, and
        // no screen is started.
        type(R.id.et_login_password, "99999");
        click(R.id.tv_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
