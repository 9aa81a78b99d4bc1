/*
 * Checks that the balance screen shows the five figures it was started with and passes the right
 * one on to the withdraw and recharge screens. fromMyPage also builds the start intent
 * AccountActivityTest uses.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.TextView;

import com.evnerix.vage.activity.my.AccountActivity;
import com.evnerix.vage.activity.my.BalanceActivity;
import com.evnerix.vage.activity.my.RedDetailsActivity;
import com.evnerix.vage.activity.my.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BalanceActivityTest extends AppTest {

    private BalanceActivity activity;

    /** The extras the my page's balance row puts. */
    static Intent fromMyPage(Class<?> screen, int userId) {
        // Each extra feeds one figure: money 12.5 is the recharge balance, moneyBack 8.0 is the
        // earnings, and hongbaoGetMoney 3.0, moneyIncomeGet 2.0 and moneyIncomeSend 1.5 are the
        // three smaller figures.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userId", userId)
                .putExtra("money", 12.5).putExtra("moneyBack", 8.0).putExtra("hongbaoGetMoney", 3.0)
                .putExtra("moneyIncomeGet", 2.0).putExtra("moneyIncomeSend", 1.5);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent open(int id) {
        // Takes the started intent off the queue, so each call sees only what its own tap started.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheFiguresAndOpensWithdrawRechargeAndDetails() {
        activity = Robolectric.buildActivity(BalanceActivity.class, fromMyPage(BalanceActivity.class, 10001)).setup().get();
        assertEquals("12.5", text(R.id.recharge_money_tv));
        assertEquals("8.0", text(R.id.earning_money_tv));
        assertEquals("3.0", text(R.id.v_red_money_tv));
        assertEquals("2.0", text(R.id.v_invite_money_tv));
        assertEquals("1.5", text(R.id.v_consume_money_tv));

        Intent withdraw = open(R.id.iv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // Withdraw receives the earnings, 8.0, as earn, while recharge receives 12.5 as balance,
        // not the other way round.
        assertEquals(8.0, withdraw.getDoubleExtra("earn", 0), 0);
        Intent recharge = open(R.id.tv_recharge);
        assertEquals(AccountActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(12.5, recharge.getDoubleExtra("balance", 0), 0);
        assertEquals(RedDetailsActivity.class.getName(), open(R.id.v_tv_details).getComponent().getClassName());
    }
}
