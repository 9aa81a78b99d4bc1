/*
 * Tests paging of the meet-request list: the first load shows 20 rows and a pull up appends the
 * rest. A further pull up with nothing left shows the page_no_data toast, a pull down reloads the
 * first page, and a page that failed is requested again on the next pull.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ListView;

import com.evnerix.vage.activity.my.MeetRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MeetRecordActivityTest extends SkillTest {

    @Test
    public void listsTheRequestsAPageAtATime() throws Exception {
        int asker = other("13800000014", "小雨");
        for (int i = 0; i < 25; i++) {
            // 24 requests of type 1101 are followed by one of 300. The list shows the newest
            // first, so row 0 is the 300 one, labelled "声优聊天".
            skills().appointment(asker, me, i < 24 ? 1101 : 300);
        }
        MeetRecordActivity meet = start(MeetRecordActivity.class, new Intent());
        PullToRefreshListView pull = meet.findViewById(R.id.meet_record_lv);
        ListView list = pull.getRefreshableView();
        // The first page holds 20 of the 25 requests.
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("小雨", text(row(list, 0), android.R.id.text1));
        assertTrue(text(row(list, 0), android.R.id.text2).startsWith("声优聊天"));

        assertTrue(pull.performPullUp());
        waitFor(() -> list.getAdapter().getCount() == 25);
        // The main looper is advanced 500 ms so the finished refresh settles before the next pull.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pull.performPullUp());
        // All 25 are shown, so this pull only toasts and loads nothing.
        assertEquals(meet.getString(R.string.page_no_data), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        // A new newest request is added. The pull down replaces the list with the first 20, and
        // rows 0 and 1 are now both type 300.
        skills().appointment(asker, me, 300);
        assertTrue(pull.performPullDown());
        waitFor(() -> list.getAdapter().getCount() == 20 && text(row(list, 1), android.R.id.text2).startsWith("声优聊天"));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextPullUp() throws Exception {
        int asker = other("13800000014", "小雨");
        for (int i = 0; i < 25; i++) {
            skills().appointment(asker, me, 1101);
        }
        MeetRecordActivity meet = start(MeetRecordActivity.class, new Intent());
        PullToRefreshListView pull = meet.findViewById(R.id.meet_record_lv);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 20);
        // After a pull up whose page request fails, the list still holds 20. The next pull then
        // loads the remaining five, so the failure did not move the paging on.
        pullUpWhileFailing(pull);
        assertTrue(pull.performPullUp());
        waitFor(() -> list.getAdapter().getCount() == 25);
    }
}
