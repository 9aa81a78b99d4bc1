/*
 * Tests the red-packet screen and the payment screen it leads to. Before every test, users() signs
 * in me, creates the receiver and opens RedPacketPopActivity for them with type 1. send() confirms
 * the chosen amount and waits until the pop starts its next activity, keeping that intent in next.
 * The tests check the custom-amount rules, which payment method the order screen selects, that a
 * short balance blocks payment, and that an unreachable server or an HTML error page sends or pays
 * nothing. Packets and balances are read back from ProfileRoutes and backend.users.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnerix.vage.activity.find.PaymentOrderActivity;
import com.evnerix.vage.activity.find.RedPacketPopActivity;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketPopActivityTest extends AppTest {

    private ProfileRoutes profiles;
    private int me;
    private int other;
    private RedPacketPopActivity pop;
    private Intent next;

    @Before
    public void users() {
        profiles = backend.part(ProfileRoutes.class);
        me = Users.id(signIn("13800000001"));
        other = Users.id(backend.users.create("13800000002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketPopActivity.class)
                .putExtra("userId", other).putExtra("type", 1);
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        pop = Robolectric.buildActivity(RedPacketPopActivity.class, intent).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Confirms the amount and waits for the payment screen. */
    private Intent send() throws Exception {
        click(pop, R.id.v_red_sure);
        // The assignment inside the lambda keeps the started intent, because
        // getNextStartedActivity removes it from the queue. Calling it again after the wait would
        // give null.
        waitFor(() -> (next = shadowOf(pop).getNextStartedActivity()) != null);
        return next;
    }

    @Test
    public void customAmountsStartWithoutZeroAndExceedAHundred() throws Exception {
        EditText amount = pop.findViewById(R.id.v_red_money_num);
        // Clicking the amount field selects the custom option, rb_red4.
        amount.performClick();
        assertTrue(((RadioButton) pop.findViewById(R.id.rb_red4)).isChecked());
        // A leading 0 is refused with a toast and the field is cleared.
        amount.setText("05");
        assertEquals("首位不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        click(pop, R.id.v_red_sure);
        // Neither the empty amount nor 100 records a packet, so custom amounts must be above 100.
        amount.setText("100");
        click(pop, R.id.v_red_sure);
        assertEquals("壕随意，金额需大于100", ShadowToast.getTextOfLatestToast());
        assertTrue(profiles.redPackets().isEmpty());

        amount.setText("101");
        // The payment intent carries the receiver's id under indentid.
        assertEquals(other, send().getIntExtra("indentid", 0));
        // rb_red3 is a preset of 100, as the second recorded packet shows; packets are listed in
        // the order they were sent.
        click(pop, R.id.rb_red3);
        send();
        List<Map<String, Object>> sent = profiles.redPackets();
        assertEquals(101, sent.get(0).get("money"));
        assertEquals(100, sent.get(1).get("money"));
        assertEquals(me, sent.get(1).get("from"));
    }

    @Test
    public void paysOnlyFromAnEnoughBalance() throws Exception {
        // A balance of 30 is below the 50 of rb_red2 (the next test's payment screen shows 50.0),
        // so paying from the balance must be refused.
        profiles.credit(me, 30);
        click(pop, R.id.rb_red2);
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, send()).setup().get();
        CheckBox wechat = pay.findViewById(R.id.cb_payment_order_wechat);
        CheckBox alipay = pay.findViewById(R.id.cb_payment_order_alipay);
        CheckBox balance = pay.findViewById(R.id.cb_payment_order_togetherlol);
        // Alipay is the default once the screen has loaded. The three checkboxes act as one
        // choice: each click clears the other two.
        waitFor(alipay::isChecked);
        assertFalse(balance.isChecked());

        click(pay, R.id.rl_payment_order_togetherlol);
        assertTrue(balance.isChecked() && !alipay.isChecked() && !wechat.isChecked());
        click(pay, R.id.payment_order_commit);
        assertEquals("余额不足，请选用其他支付方式", ShadowToast.getTextOfLatestToast());

        click(pay, R.id.cb_payment_order_wechat);
        assertTrue(wechat.isChecked() && !alipay.isChecked() && !balance.isChecked());
        click(pay, R.id.payment_order_commit);
        click(pay, R.id.rl_payment_order_alipay);
        assertTrue(alipay.isChecked() && !wechat.isChecked() && !balance.isChecked());
        click(pay, R.id.payment_order_commit);
        // Neither WeChat nor Alipay completes here, since PayTask answers unpaid unless
        // setPaidForTest was called. The screen stays open, the packet stays unpaid and the
        // balance keeps its 30.
        assertFalse(pay.isFinishing());
        assertEquals(false, profiles.redPackets().get(0).get("paid"));
        assertEquals(30.0, backend.users.byId(me).get("money"));
    }

    @Test
    public void anAmountTooLongOrNoAnswerSendsNothing() throws Exception {
        EditText amount = pop.findViewById(R.id.v_red_money_num);
        amount.performClick();
        // An 11-digit amount is confirmed, and no packet is recorded.
        amount.setText("99999999999");
        click(pop, R.id.v_red_sure);
        assertTrue(profiles.redPackets().isEmpty());

        // the server cannot be reached
        System.setProperty("vage.server", "http://127.0.0.1:1");
        amount.setText("101");
        click(pop, R.id.v_red_sure);
        waitFor(() -> "网络开小差，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pop).getNextStartedActivity());
    }

    @Test
    public void aPaymentAnsweredByAnErrorPageFails() throws Exception {
        profiles.credit(me, 100);
        click(pop, R.id.rb_red2);
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, send()).setup().get();
        TextView total = pay.findViewById(R.id.payment_order_totalprice);
        // Waiting for the total shows the order has loaded before the payment route is replaced.
        waitFor(() -> "50.0元".equals(total.getText().toString()));
        // From here on, the payment endpoint answers with an HTML page instead of its usual reply.
        backend.route("/pay/servlet/lol/paymentOrder", request -> new Backend.Raw(
                "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8"), "text/html"));
        click(pay, R.id.payment_order_commit);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the popup is closed, the screen stays and the balance of 100 is
        // untouched.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(pay.isFinishing());
        assertEquals(100.0, backend.users.byId(me).get("money"));
    }

    @Test
    public void aSkinGiftWithNoAnswerStaysUnfilled() throws Exception {
        System.setProperty("vage.server", "http://127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOrderActivity.class)
                .putExtra("flag", 1).putExtra("onUserId", other);
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, intent).setup().get();
        // There is no state to wait on, so one second of wall time is allowed for the failed load
        // to end. The commit then behaves as it does with no balance.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        click(pay, R.id.payment_order_commit);
        assertEquals("余额不足，请选用其他支付方式", ShadowToast.getTextOfLatestToast());
    }
}
