/*
 * Shared base for the app's Robolectric screen tests. Before each test it clears the database
 * singleton, starts the in-process API server if none is running (on a port the system picks),
 * resets the server's state and points ApiConfig at it. After each test it drains the main looper,
 * and after the class it stops the server. Subclasses drive screens with waitUntil, which
 * alternates looper runs with short real sleeps so work on io threads can finish. They also use
 * logIn, refreshWhileTheNextPageIsLate and nextStarted as building blocks.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import me.torvivik.android.lib.retry.ApiConfig;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.stub.server.ApiServer;

/**
 * Runs the app's screens in Robolectric against the API server replacement, started in-process
 * on a free port and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test of a subclass: null until the first test starts it, and null again
     * after stopServer. A test may stop and replace it, as long as the field ends up holding the
     * live server.
     */
    protected static ApiServer server;

    @Before
    public void pointAppAtServer() throws IOException, ReflectiveOperationException {
        // Each test is a new process with a new Application, but Robolectric keeps static fields:
        // drop the database singleton, which still holds the last test's Application and rows.
        Field database = AppDatabase.class.getDeclaredField("INSTANCE");
        // The field is not public, so access is forced before set can write it.
        database.setAccessible(true);
        // Static field, so the receiver argument is null and only the field's value is replaced;
        // the old database object is not touched here.
        database.set(null, null);
        // Port 0 lets the system pick a free port; later tests of the same class reuse this
        // server.
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Reset on every test because the reused server would otherwise carry over what the
        // previous test changed, such as delays and collections.
        server.resetState();
        // Set every time, so the app follows whichever server the field holds, including one
        // restarted by a test.
        ApiConfig.setBaseUrl(server.getBaseUrl());
    }

    /**
     * Runs what a click left queued (ButterKnife re-enables clicks from the main looper), so the
     * next test's clicks are not dropped.
     */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        // Nulled after stopping so the next class's first test starts a new server instead of
        // reusing a stopped one.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Stores a fresh server token for the mobile, as a finished login does; returns it. */
    protected static Token logIn(String mobile) {
        // The server's login result reaches the app's Token through a JSON round trip, so the two
        // types need only agree on their JSON field names.
        Token token = new Gson().fromJson(server.login(mobile).toJson(), Token.class);
        // Saved directly, skipping the login screen, so screens that look for a stored token see a
        // logged-in user.
        AccountManager.saveToken(token);
        return token;
    }

    /** Runs the main looper, with short real-time pauses for io threads, until cond holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        // A 10 second wall-clock deadline; no wait lasts longer than that before the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs whatever io threads posted since the last round, so cond sees
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            // fail throws, which is the only way out of the loop besides cond holding.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A real pause lets background threads progress, since idling only runs what is
                // already queued on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Scrolls the list to its end while the server answers path late, scrolls back and pulls to
     * refresh once the next page is asked for, waits until that late page has had time to arrive,
     * and scrolls to the middle, as a user scrolling down again passes it.
     */
    protected static void refreshWhileTheNextPageIsLate(RecyclerView list, SwipeRefreshLayout refresh, String path) {
        // A one second delay keeps the next-page reply in flight while the refresh below runs.
        server.setDelayMillis(path, 1000);
        // Counted before the scroll, so the wait below reacts only to the request this scroll
        // triggers.
        int asked = server.requestCount(path);
        list.scrollBy(0, 100_000);
        waitUntil("next page asked", () -> server.requestCount(path) > asked);
        list.scrollToPosition(0);
        // Delay cleared so the refresh's own first-page request is answered at once.
        server.setDelayMillis(path, 0);
        refresh.setRefreshing(true);
        // setRefreshing does not call the listener, so it is read from the private field and
        // called as a finished pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // 1.5 s is past the 1 s delay, so by the end the late page has arrived and had its chance
        // to be appended.
        long late = System.currentTimeMillis() + 1500;
        waitUntil("the late page", () -> System.currentTimeMillis() > late);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // frames lay the list out
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
