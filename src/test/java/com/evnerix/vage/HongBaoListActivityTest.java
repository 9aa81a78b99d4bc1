/*
 * Robolectric tests of the red-packet records screen, which has a received tab and a sent tab. The
 * setup signs in one user, creates a second user with its own key, and credits each with 1000. The
 * helpers send and pay packets through the app's HTTP client against the test backend. They then
 * build the activity as the my page does and wait until both tab fragments have views. The tests
 * check the header totals, page-by-page loading on pull-up, reloading on pull-down, the
 * no-more-data toast, retrying a refused page, and answers that arrive after the screen is
 * destroyed. The vage.server system property picks the backend the app talks to, and every test
 * that changes it restores it.
 */
package com.evnerix.vage;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.activity.my.HongBaoListActivity;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.fragment.ReceiveHongBaoFragment;
import com.evnerix.vage.fragment.SendHongBaoFragment;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.util.OkHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HongBaoListActivityTest extends AppTest {

    private int me;
    private int other;
    private String myKey;
    private String otherKey;
    private HongBaoListActivity activity;
    private View received;
    private View sent;

    @Before
    public void users() {
        // The nicknames set on these maps are the ones the tests later read back in the headers
        // and rows, for example "小明共收到" and "小美".
        Map<String, Object> user = signIn("13800000001");
        user.put("nickName", "小明");
        me = Users.id(user);
        // The sign-in leaves my key in the app's prefs, while the friend never signs in through
        // the app and so gets a key straight from the backend.
        myKey = prefs().getString("key", "");
        Map<String, Object> friend = backend.users.create("13800000002");
        friend.put("nickName", "小美");
        other = Users.id(friend);
        otherKey = backend.users.newKey(friend);
        // Both balances must cover the sends the tests pay for, such as 21 packets of 2, which is
        // 42.
        backend.part(ProfileRoutes.class).credit(me, 1000);
        backend.part(ProfileRoutes.class).credit(other, 1000);
    }

    /** Sends red packets of money from the key's user to user to, and pays them, as the app's calls do. */
    private void send(String key, int to, int money, int count) {
        // Each round makes two calls, a send and then a pay, so count packets cost count × money
        // from the sender's balance.
        for (int i = 0; i < count; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", to);
            params.put("money", money);
            params.put("type", 1);
            OkHttpUtils.getInstance().postBeanSyncWithKey(key, backend.url() + "/dataapi/cg/user/sendHongbao", params, AttentionBean.class);
            // The map is reused for the pay call, so it is cleared first so that none of the send
            // fields go along with it.
            params.clear();
            // The pay call names the order by the recipient's id, the same value the chat's
            // payment screen receives as "indentid".
            params.put("indentId", to);
            params.put("payMode", "800501");
            OkHttpUtils.getInstance().postBeanSyncWithKey(key, backend.url() + "/pay/servlet/lol/paymentOrder", params, AttentionBean.class);
        }
    }

    private View page(Class<? extends Fragment> tab) throws Exception {
        // A one-slot array lets the polling lambda hand its result out, because a lambda can't
        // assign a local variable.
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The ternary keeps an earlier match when a later fragment is of another class, so
                // the loop ends with the tab's view or null.
                page[0] = tab.isInstance(fragment) ? fragment.getView() : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** A red packet of 5 received, the count of 2 sent; then the records as the my page opens them. */
    private void open(int sentCount) throws Exception {
        send(otherKey, me, 5, 1);
        send(myKey, other, 2, sentCount);
        activity = Robolectric.buildActivity(HongBaoListActivity.class,
                BalanceActivityTest.fromMyPage(HongBaoListActivity.class, me)).setup().get();
        received = page(ReceiveHongBaoFragment.class);
        sent = page(SendHongBaoFragment.class);
        // The first page holds 20 rows, so callers must send at least 20 packets or this wait
        // never ends.
        waitFor(() -> rows(received) == 1 && rows(sent) == 20);
    }

    private static PullToRefreshListView list(View page) {
        return page.findViewById(R.id.hongbao_listview);
    }

    private static int rows(View page) {
        ListView list = list(page).getRefreshableView();
        // The count of the wrapped list includes its header views, which are taken away so only
        // records are counted, for example 1 for a single received packet.
        return list.getCount() - list.getHeaderViewsCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls up (or down) and waits until the list has the rows and the pull is over. */
    private void pull(View page, boolean up, int rows) throws Exception {
        // performPull returns false when no pull could start, and the assert turns that into a
        // failure here instead of a later timeout.
        assertTrue(up ? list(page).performPullUp() : list(page).performPullDown());
        waitFor(() -> rows(page) == rows);
        // Running the main looper for a simulated second lets the pull finish its completion step,
        // so the next pull isn't taken while this one is still refreshing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheRedPacketsReceivedAndSentPageByPage() throws Exception {
        // 21 sent packets of 2 give a total of 42.0, while the first page shows only 20 of them.
        open(21);
        assertEquals("小明共收到", text(received, R.id.nickName));
        assertEquals("5.0", text(received, R.id.money));
        assertEquals("1个红包", text(received, R.id.hongbao_total));
        ListView receivedList = list(received).getRefreshableView();
        // Position 1 of the wrapped adapter, just past the header row, is the one received record.
        View row = receivedList.getAdapter().getView(1, null, receivedList);
        assertEquals("小美", text(row, R.id.hongbao_type));
        assertEquals("5.0", text(row, R.id.hongbao_money));
        assertTrue(text(row, R.id.hongbao_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("小明共发出", text(sent, R.id.nickName));
        assertEquals("42.0", text(sent, R.id.money));
        assertEquals("发出21个红包", text(sent, R.id.hongbao_total));

        // The pull-up fetches the second page, which holds the single remaining packet, so the row
        // count goes from 20 to 21.
        pull(sent, true, 21);
        send(myKey, other, 3, 1);
        // The pull-down reloads the first page, so the rows drop back to 20 while the total takes
        // in the new 3, giving 42 + 3 = 45.
        pull(sent, false, 20);
        assertEquals("45.0", text(sent, R.id.money));
    }

    @Test
    public void aShortPageIsTheLast() throws Exception {
        open(20);
        // The received tab holds one record, fewer than a full page, so a pull-up adds nothing and
        // shows the no-data toast.
        pull(received, true, 1);
        assertEquals(activity.getString(R.string.page_no_data), ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so that the null check below sees only toasts raised after
        // this point.
        ShadowToast.reset();
        send(myKey, other, 2, 1);
        pull(sent, true, 21);
        // The pull that brings in the 21st packet raises no toast, and only the next pull, which
        // adds nothing, does.
        assertNull(ShadowToast.getTextOfLatestToast());
        pull(sent, true, 21);
        assertEquals(activity.getString(R.string.page_no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedNextPageIsAskedAgainAtTheNextPull() throws Exception {
        // 21 packets each way give both tabs a second page to ask for.
        send(otherKey, me, 5, 21);
        send(myKey, other, 2, 21);
        activity = Robolectric.buildActivity(HongBaoListActivity.class,
                BalanceActivityTest.fromMyPage(HongBaoListActivity.class, me)).setup().get();
        received = page(ReceiveHongBaoFragment.class);
        sent = page(SendHongBaoFragment.class);
        waitFor(() -> rows(received) == 20 && rows(sent) == 20);
        for (View page : Arrays.asList(received, sent)) {
            // a server that no longer knows the key refuses the next page
            Backend fresh = new Backend().start(0);
            System.setProperty("vage.server", fresh.url());
            try {
                assertTrue(list(page).performPullUp());
                waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            } finally {
                // The original server is restored in finally, so the retry below and later tests
                // reach it even when the wait fails.
                System.setProperty("vage.server", backend.url());
                fresh.stop();
            }
            ShadowToast.reset();
            // The retry against the original server gets the 21st row, which shows the page that
            // failed was asked for again and not skipped.
            pull(page, true, 21);
        }
    }

    @Test
    public void recordsAnsweredAfterTheScreenClosedAreDropped() throws Exception {
        send(otherKey, me, 5, 1);
        send(myKey, other, 2, 1);
        Backend refusing = new Backend().start(0);
        try {
            // The first round ends with records being delivered, and the second with the refusing
            // server's answer being delivered.
            for (String server : new String[]{backend.url(), refusing.url()}) {
                // Each round opens against the real backend so that both tabs first load their one
                // record.
                System.setProperty("vage.server", backend.url());
                ActivityController<HongBaoListActivity> closing = Robolectric.buildActivity(HongBaoListActivity.class,
                        BalanceActivityTest.fromMyPage(HongBaoListActivity.class, me)).setup();
                activity = closing.get();
                View[] pages = {page(ReceiveHongBaoFragment.class), page(SendHongBaoFragment.class)};
                waitFor(() -> rows(pages[0]) == 1 && rows(pages[1]) == 1);
                System.setProperty("vage.server", server);
                // pulls, and the screen is left before the answers (records, or a refusal) are handed over
                assertTrue(list(pages[0]).performPullDown() && list(pages[1]).performPullDown());
                // The activity is destroyed before the main looper runs again, so the answers to
                // the pulls arrive only after it is gone.
                closing.pause().stop().destroy();
                // The main looper is run for two real seconds so the background answers arrive and
                // their callbacks run, and the test passes only if none of them throws.
                long end = System.currentTimeMillis() + 2000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(getMainLooper()).idle();
                    Thread.sleep(10);
                }
            }
        } finally {
            refusing.stop();
        }
    }
}
