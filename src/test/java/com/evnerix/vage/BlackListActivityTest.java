/*
 * Tests BlackListActivity against the test backend. Each test first blacklists users through the
 * same request a profile screen sends, and checks that the backend recorded it. It then starts the
 * screen and waits for the list adapter to reach the expected count. The second test shows that
 * the list loads twenty rows on its first page and that a page whose request failed is fetched on
 * the next pull-up.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ListView;

import com.evnerix.vage.activity.my.BlackListActivity;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.util.OkHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BlackListActivityTest extends SkillTest {

    /** Blacklists the user as a profile's 加入黑名单 does, with the call it makes. */
    private void blacklistFromProfile(int userId) {
        // The key stored in the app's preferences at sign-in makes the server apply the change to
        // me, the signed-in user.
        OkHttpUtils.getInstance().syncGetResponse(prefs().getString("key", ""),
                backend.url() + "/dataapi/cg/user/black/update?userId=" + userId + "&type=1");
        // Checking here means a failed update shows up at this point rather than later as a wrong
        // row count.
        assertTrue(backend.part(ProfileRoutes.class).blacklist(me).contains(userId));
    }

    @Test
    public void listsTheUsersBlacklistedFromAProfile() throws Exception {
        blacklistFromProfile(other("13800000015", "坏人甲"));
        blacklistFromProfile(other("13800000016", "坏人乙"));
        BlackListActivity black = start(BlackListActivity.class, new Intent());
        PullToRefreshListView pull = black.findViewById(R.id.my_blacklist_listview);
        ListView list = pull.getRefreshableView();
        // The rows load asynchronously, so the adapter is polled instead of being read right after
        // start.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("坏人甲", text(row(list, 0), android.R.id.text1));
        assertEquals("坏人乙", text(row(list, 1), android.R.id.text1));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextPullUp() throws Exception {
        // 25 users make one full page of 20 plus a second page of 5.
        for (int i = 0; i < 25; i++) {
            blacklistFromProfile(other("1390000" + (1000 + i), "坏人" + i));
        }
        BlackListActivity black = start(BlackListActivity.class, new Intent());
        PullToRefreshListView pull = black.findViewById(R.id.my_blacklist_listview);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 20);
        pullUpWhileFailing(pull);
        // After the failing pull-up, a normal pull-up must still be accepted and must ask for the
        // same second page.
        assertTrue(pull.performPullUp());
        waitFor(() -> list.getAdapter().getCount() == 25);
        // Index 24 is the last of 25, so the second page was appended after the first rather than
        // replacing it.
        assertEquals("坏人24", text(row(list, 24), android.R.id.text1));
    }
}
