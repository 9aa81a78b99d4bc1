/*
 * Tests the earnings screen against the wallet routes. The signed-in user 阿强 has income records
 * from invited users. The first page holds 20 records grouped by month under sticky headers, a
 * pull up loads the rest, and a further pull shows the page_no_data toast. A refresh reloads the
 * totals and rows. Without a network the no-net view shows until a reload succeeds.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnerix.vage.activity.my.MyEarningsActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.MyEarningBean;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.server.WalletRoutes;
import com.evnerix.vage.view.SwipeRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyEarningsActivityTest extends AppTest {

    private WalletRoutes wallet;
    private int me;
    private MyEarningsActivity activity;

    @Before
    public void agent() {
        // Every test signs in as a new user and names them 阿强; the header reads this name.
        wallet = backend.part(WalletRoutes.class);
        me = Users.id(signIn("13800000001"));
        backend.users.byId(me).put("nickName", "阿强");
    }

    /**
     * Creates the user and returns the id read back from the backend by mobile number.
     */
    private int invited(String mobile, String nickName) {
        Users.id(backend.users.create(mobile));
        backend.users.byLoginMobile(mobile).put("nickName", nickName);
        return Users.id(backend.users.byLoginMobile(mobile));
    }

    /** 15 May 2018 at noon, months later (or earlier). */
    private static long may2018(int months) {
        // clear() zeroes seconds, milliseconds and the other fields, so timestamps repeat exactly.
        // For example may2018(-1) is 15 April 2018 at 12:00.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2018, Calendar.MAY, 15, 12, 0);
        time.add(Calendar.MONTH, months);
        return time.getTimeInMillis();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private StickyListHeadersListView list() {
        return activity.findViewById(R.id.earn_list_view);
    }

    /** Scrolls to the last row and pulls up. */
    private void pullUp() {
        // Selecting the last row puts the list at the bottom, and idle lets that layout run before
        // the gesture.
        list().setSelection(list().getCount() - 1);
        shadowOf(activity.getMainLooper()).idle();
        SwipeRefreshView refresh = activity.findViewById(R.id.earn_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // A drag of 200 px upward, from y 300 to y 100 over 100 ms, with every event sharing the
        // same down time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void showsTheIncomeByMonthAndPagesThroughIt() throws Exception {
        int mei = invited("13800000002", "小美");
        int li = invited("13800000003", "小丽");
        for (int month = 0; month < 21; month++) {
            // 21 monthly incomes of 10 are counted back from May 2018. Even months come from 小美
            // and odd months from 小丽, giving 210.0 in total from 2 people.
            wallet.income(me, month % 2 == 0 ? mei : li, 10, may2018(-month));
        }
        activity = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        // The first page holds 20 of the 21 records.
        waitFor(() -> list().getCount() == 20);
        assertEquals("阿强", text(R.id.earn_name));
        assertEquals("2", text(R.id.people_num));
        assertEquals("210.0", text(R.id.money_tv));
        StickyListHeadersListView list = list();
        // Position 0 is May 2018, so its header is that month.
        View header = list.getAdapter().getHeaderView(0, null, list);
        assertEquals("2018年05月收益(元)", text(header, R.id.earn_month));
        // Position 1 is may2018(-1), an odd month, so the row belongs to 小丽.
        View row = list.getAdapter().getView(1, null, list.getWrappedList());
        assertEquals("小丽", text(row, R.id.earn_item_name));
        assertEquals("+10.0", text(row, R.id.earn_item_money));
        row.findViewById(R.id.earn_item_icon).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(li, player.getIntExtra("userId", 0));

        pullUp();
        waitFor(() -> list().getCount() == 21);
        // The looper is advanced 1 s so the finished load settles before the second pull.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp();
        assertEquals(activity.getString(R.string.page_no_data), ShadowToast.getTextOfLatestToast());

        // The newest income, 1 s after May's, comes from a third invited user, raising the people
        // count to 3.
        wallet.income(me, invited("13800000004", "小红"), 5, may2018(0) + 1000);
        // Reflection reads SwipeRefreshLayout's private mListener so onRefresh can be called
        // directly, without a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.earn_refresh_layout))).onRefresh();
        waitFor(() -> "3".equals(text(R.id.people_num)));
        assertEquals(21, list().getCount());
        // The new 小红 row comes first, which pushes 小美's May row to position 1.
        assertEquals(mei, ((MyEarningBean.InfoBean.ListBean.MonthListBean) list().getAdapter().getItem(1)).getUserId());
    }

    @Test
    public void withoutANetworkShowsTheNoNetViewUntilReloaded() throws Exception {
        wallet.income(me, invited("13800000002", "小美"), 10, may2018(0));
        setNetwork(false);
        System.setProperty("vage.server", "http://127.0.0.1:1");
        activity = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        View noNet = activity.findViewById(R.id.no_net_view);
        View refresh = activity.findViewById(R.id.earn_refresh_layout);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        setNetwork(true);
        // The real backend address is restored before the reload. The views swap at once on the
        // click, while the single row arrives asynchronously.
        System.setProperty("vage.server", backend.url());
        activity.findViewById(R.id.tv_reload).performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        waitFor(() -> list().getCount() == 1);
    }
}
