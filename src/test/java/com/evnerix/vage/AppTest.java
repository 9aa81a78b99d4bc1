/*
 * Base of every test here. Before each test it starts a fresh backend and points the app's server
 * setting at it; after each test it clears the setting and stops the backend. Subclasses use
 * signIn to write the preferences a real login leaves, setNetwork to toggle connectivity, lastCode
 * to read sent codes and waitFor to let background answers arrive.
 */
package com.evnerix.vage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evnerix.vage.server.AccountRoutes;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs in-process on 127.0.0.1 at a free port, and the
 * app's vage.server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    private NetworkInfo network;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start(0);
        System.setProperty("vage.server", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("vage.server");
        backend.stop();
    }

    protected SharedPreferences prefs() {
        // All app preferences these tests read or write live in the private file named tt.
        return RuntimeEnvironment.getApplication().getSharedPreferences("tt", Context.MODE_PRIVATE);
    }

    /** A user logged in on the backend, with the preferences a login leaves. */
    protected Map<String, Object> signIn(String mobile) {
        Map<String, Object> user = backend.users.byLoginMobile(mobile);
        // An existing user with this login number is reused; otherwise one is created and given
        // that number as mobileNum.
        if (user == null) {
            user = backend.users.create(mobile);
            user.put("mobileNum", mobile);
        }
        // Writes a freshly issued key together with the user's id, names and number, which the
        // screens read as the logged-in user.
        prefs().edit()
                .putString("key", backend.users.newKey(user))
                .putInt("USER_ID", Users.id(user))
                .putString("USER_NAME", String.valueOf(user.get("nickName")))
                .putString("HXUSERNAME", String.valueOf(user.get("hxusername")))
                .putString("mobileNum", mobile)
                .commit();
        return user;
    }

    /** Takes the network away (false) or gives back the one the test started with (true). */
    protected void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call records the starting network once, so setNetwork(true) after
        // setNetwork(false) restores that network rather than null.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? network : null);
    }

    protected String lastCode(String mobile) {
        return backend.part(AccountRoutes.class).lastCode(mobile);
    }

    /** Runs the main looper until the condition holds (background calls post their answers). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10000 ms with a failure instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks that background work has posted; the 10 ms
            // sleep then lets that work progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
