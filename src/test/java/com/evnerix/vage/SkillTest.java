/*
 * Every subclass starts signed in as 13800000011. user is the backend's record of that user, so
 * tests can change it before a screen loads. start points any intent at the class and runs it to
 * resumed. started and row read what a screen did and what a list shows. pullUpWhileFailing moves
 * the app off the shared backend and always puts it back.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.SkillRoutes;
import com.evnerix.vage.server.Users;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the skill centre and settings tests: a signed-in user (me), screens started directly,
 * list rows as their adapters bind them, and the backend's skill part.
 */
public abstract class SkillTest extends AppTest {

    /**
     * Values put here are what the app loads next, as StealthSettingActivityTest relies on.
     */
    protected Map<String, Object> user;
    protected int me;

    @Before
    public void signInUser() {
        user = signIn("13800000011");
        me = Users.id(user);
    }

    protected SkillRoutes skills() {
        return backend.part(SkillRoutes.class);
    }

    /** Another user with a nickname. */
    protected int other(String mobile, String nickName) {
        Map<String, Object> other = backend.users.create(mobile);
        other.put("nickName", nickName);
        return Users.id(other);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass replaces any component already on the intent, so callers can pass a bare new
        // Intent() or one carrying only extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen the activity starts, once it has started one; it must be of the class. */
    protected Intent started(Activity from, Class<?> cls) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent, since getNextStartedActivity
        // takes it off the queue.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A started activity of another class fails the test rather than being skipped.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Row i of the list, as its adapter binds it. */
    protected static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row, so no reused view carries state
        // from another position.
        return list.getAdapter().getView(i, null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pulls up once with no server at the address and once with a server that does not know the
     * key; each pull-up must end with the failure shown.
     */
    protected void pullUpWhileFailing(PullToRefreshListView pull) throws Exception {
        // Port 0 lets the system pick a free port. This backend shares no users with the test's
        // own, so the signed-in key is unknown there.
        Backend fresh = new Backend().start(0);
        try {
            for (String server : new String[]{"http://127.0.0.1:1", fresh.url()}) {
                System.setProperty("vage.server", server);
                assertTrue(pull.performPullUp());
                waitFor(() -> !pull.isRefreshing());
            }
        } finally {
            // Restored in finally, so a failed pull-up does not leave later requests pointed at a
            // dead address.
            System.setProperty("vage.server", backend.url());
            fresh.stop();
        }
        // Only the latest toast is checked, which is the one from the fresh backend.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
