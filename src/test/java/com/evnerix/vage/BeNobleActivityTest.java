/*
 * Buys a noble tier from the balance through the local backend. pay clears toasts, taps pay,
 * checks that no toast appears at once, and then waits for the server's answer.
 */
package com.evnerix.vage;

import com.evnerix.vage.activity.my.BeNobleActivity;
import com.evnerix.vage.server.ProfileRoutes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BeNobleActivityTest extends AppTest {

    private Map<String, Object> me;
    private BeNobleActivity activity;

    @Before
    public void open() {
        me = signIn("13800000001");
        activity = Robolectric.buildActivity(BeNobleActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Pays and waits for the toast that tells the server's answer. */
    private void pay(String answer) throws Exception {
        ShadowToast.reset();
        click(R.id.pay_tv);
        assertNull(ShadowToast.getTextOfLatestToast());
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buysTheChosenTierFromTheBalance() throws Exception {
        click(R.id.v_noble2_rl);
        // With nothing credited the purchase is refused; after crediting 100 the balance ends at
        // 32.0, so tier 2 costs 68.
        pay("余额不足");
        backend.part(ProfileRoutes.class).credit((Integer) me.get("userId"), 100);
        pay("已支付");
        assertEquals(32.0, me.get("money"));
        assertEquals(2, me.get("nobleLevel"));
    }

    @Test
    public void eachPayMethodSendsItsPayMode() throws Exception {
        backend.part(ProfileRoutes.class).credit((Integer) me.get("userId"), 100);
        click(R.id.v_noble1_rl);
        click(R.id.ali_pay_btn);
        // Alipay and WeChat are refused with their own toasts and leave the 100.0 untouched; only
        // the balance method pays, and tier 1 costs 30.
        pay("暂不支持支付宝支付");
        click(R.id.wechat_pay_btn);
        pay("暂不支持微信支付");
        assertEquals(100.0, me.get("money"));
        click(R.id.v_balance_pay_btn);
        pay("已支付");
        assertEquals(70.0, me.get("money"));
    }
}
