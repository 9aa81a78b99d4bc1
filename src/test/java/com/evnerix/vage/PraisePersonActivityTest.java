/*
 * Drives the likers list of a dynamic against the test backend. likersOfADynamic publishes one
 * dynamic, has 25 new users like it, opens PraisePersonActivity with flag 2 and waits for a first
 * page of 20 rows. The tests then pull up for the last 5, pull up again for the no-data toast, and
 * pull down to fetch the first page again. A failed page must leave the 20 rows in place. Tests
 * point the app at an unreachable port through the vage.server property.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.activity.find.PraisePersonActivity;
import com.evnerix.vage.util.OkHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PraisePersonActivityTest extends DynamicTest {

    private void like(String mobile, String name) {
        Map<String, Object> liker = backend.users.create(mobile);
        liker.put("nickName", name);
        // Each like is sent with a key made for that liker, so every like comes from a different
        // user. dynamicId=1 relies on the dynamic published in likersOfADynamic being the first
        // one.
        OkHttpUtils.getInstance().syncGetResponse(backend.users.newKey(liker),
                backend.url() + "/dataapi/cg/dynamic/add/click?dynamicId=1&status=0");
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.praise_item_name))
                .getText().toString();
    }

    /** A dynamic liked 25 times, its likers' first page shown. */
    private PullToRefreshListView likersOfADynamic() throws Exception {
        waitFor(publish(file("p.jpg"), "")::isFinishing);
        for (int i = 0; i < 25; i++) {
            // Mobiles run from 13700001000 to 13700001024 and names end in 0 to 24, so the latest
            // liker, number 24, should head the list.
            like("1370000" + (1000 + i), "赞" + i);
        }
        PraisePersonActivity praise = start(PraisePersonActivity.class,
                new Intent().putExtra("flag", 2).putExtra("dynamicId", 1));
        PullToRefreshListView pull = praise.findViewById(R.id.praise_listview);
        // Waiting for 20 rather than 25 shows that the first page holds 20 likers.
        waitFor(() -> pull.getRefreshableView().getAdapter().getCount() == 20);
        return pull;
    }

    @Test
    public void listsWhoLikedADynamicAPageAtATime() throws Exception {
        PullToRefreshListView pull = likersOfADynamic();
        ListView list = pull.getRefreshableView();
        assertEquals("赞24", name(list, 0));

        assertTrue(pull.performPullUp());
        waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("赞0", name(list, 24));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pull.performPullUp());
        assertEquals(pull.getContext().getString(R.string.page_no_data), toast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        like("13700002000", "新来的");
        assertTrue(pull.performPullDown());
        // A pull-down reloads from the first page: the count drops back to 20 and the newest liker
        // comes first.
        waitFor(() -> list.getAdapter().getCount() == 20 && "新来的".equals(name(list, 0)));

        // flag 1 asks by lid
        PraisePersonActivity byLid = start(PraisePersonActivity.class, new Intent().putExtra("flag", 1).putExtra("lid", 1));
        ListView lidList = ((PullToRefreshListView) byLid.findViewById(R.id.praise_listview)).getRefreshableView();
        waitFor(() -> lidList.getAdapter().getCount() == 20);
    }

    @Test
    public void aPageWithNoAnswerEndsThePull() throws Exception {
        PullToRefreshListView pull = likersOfADynamic();
        // the server cannot be reached
        System.setProperty("vage.server", "http://127.0.0.1:1");
        assertTrue(pull.performPullUp());
        waitFor(() -> !pull.isRefreshing());
        assertEquals(20, pull.getRefreshableView().getAdapter().getCount());
    }
}
