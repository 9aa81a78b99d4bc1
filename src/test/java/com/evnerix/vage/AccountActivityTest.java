/*
 * Drives the recharge screen against the local backend. The first test opens it from the balance
 * screen, checks the shown balance and the amount limits, checks that a preset clears the typed
 * amount, and checks that an unpaid WeChat payment leaves the balance alone. The second test
 * checks that each confirm reads whatever amount is typed at that moment.
 */
package com.evnerix.vage;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerix.vage.activity.my.AccountActivity;
import com.evnerix.vage.activity.my.BalanceActivity;
import com.evnerix.vage.server.ProfileRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivityTest extends AppTest {

    @Test
    public void rechargeChecksTheAmountAndReportsTheUnpaidPayment() throws Exception {
        Map<String, Object> me = signIn("13800000001");
        // Credits 12.5 to the user on the server, so the final check has a balance to compare
        // against.
        backend.part(ProfileRoutes.class).credit((Integer) me.get("userId"), 12.5);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class,
                BalanceActivityTest.fromMyPage(BalanceActivity.class, (Integer) me.get("userId"))).setup().get();
        balance.findViewById(R.id.tv_recharge).performClick();
        // The recharge screen is built from the intent the balance screen started, so it receives
        // the balance extra the way a real tap passes it.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());

        CheckBox money30 = activity.findViewById(R.id.money30);
        CheckBox money100 = activity.findViewById(R.id.money100);
        EditText typed = activity.findViewById(R.id.edit_money);
        // 0.5 is under the 1 yuan floor and 50001 is over the 50000 cap; each is refused with a
        // toast.
        typed.setText("0.5");
        assertFalse(money30.isChecked());
        activity.findViewById(R.id.confirm_pay).performClick();
        assertEquals("充值金额不得小于1元", ShadowToast.getTextOfLatestToast());
        typed.setText("50001");
        activity.findViewById(R.id.confirm_pay).performClick();
        assertEquals("充值金额不得大于50000元", ShadowToast.getTextOfLatestToast());

        // Checking a preset clears the typed amount, so the 100 choice is what gets paid.
        money100.performClick();
        assertTrue(money100.isChecked());
        assertEquals("", typed.getText().toString());
        activity.findViewById(R.id.wx_pay_choose).performClick();
        activity.findViewById(R.id.confirm_pay).performClick();
        // The payment answer comes from a background call, so the looper is run until its toast
        // appears.
        waitFor(() -> "payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        // The balance is still 12.5 because the payment never completed.
        assertEquals(12.5, me.get("money"));
    }

    @Test
    public void eachConfirmChecksTheAmountTypedThen() throws Exception {
        signIn("13800000001");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        EditText typed = activity.findViewById(R.id.edit_money);
        // A lone dot is not an amount of at least 1, so it gets the same too-small toast.
        typed.setText(".");
        activity.findViewById(R.id.confirm_pay).performClick();
        assertEquals("充值金额不得小于1元", ShadowToast.getTextOfLatestToast());
        typed.setText("100");
        activity.findViewById(R.id.confirm_pay).performClick();
        waitFor(() -> "payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        // 60000, typed after a confirm that went through, is checked afresh and refused.
        typed.setText("60000");
        activity.findViewById(R.id.confirm_pay).performClick();
        assertEquals("充值金额不得大于50000元", ShadowToast.getTextOfLatestToast());
    }
}
