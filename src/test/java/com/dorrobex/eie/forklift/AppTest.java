package com.dorrobex.eie.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorrobex.eie.forklift.app.ActivityHomePageApproved;
import com.dorrobex.eie.forklift.app.MainActivity;
import com.dorrobex.eie.forklift.utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API stand-in (stubs/api_server.py) once for the run, points the app at it, and drives
 * the app's screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Skipped when a base URL is already set. The property outlives the test class, so one
        // server serves the whole run.
        if (System.getProperty("forklift.base_url") != null) {
            return;
        }
        int port;
        // Port 0 asks the system for a free port. The socket is closed again so the server can
        // bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Process server = new ProcessBuilder("python3", "stubs/api_server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/api_server.log")).start();
        // Stops the server when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // 100 tries at 100 ms each is about 10 seconds before the start counts as failed.
        for (int tries = 0; ; tries++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (tries == 100) throw e;
                Thread.sleep(100);
            }
        }
        // The base URL ends in "/".
        System.setProperty("forklift.base_url", "http://127.0.0.1:" + port + "/");
    }

    /** Lets the background tasks and their broadcasts run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 polls at 20 ms each is about 10 seconds before "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs work queued on the main looper, such as replies broadcast by finished tasks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** MainActivity started as the launcher starts it, with its data fetched from the stand-in. */
    protected static MainActivity startMain() throws InterruptedException {
        // Cleared so the wait sees this start's own fetch, not data left over from an earlier
        // test.
        MainActivity.About = null;
        MainActivity.UserID = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.About != null && MainActivity.LogFaultOptions.getBranchArray() != null);
        return main;
    }

    /** The screen that `from` starts (now or once its task is done), started with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // peek leaves the intent in place; getNextStartedActivity then consumes it, so the next
        // call sees the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        // Keeps the controller so assertDestroyReleases can drive the lifecycle. Only screens
        // started here can be destroyed there.
        SCREENS.put(started.get(), started);
        shadowOf(Looper.getMainLooper()).idle();
        return started.get();
    }

    /** Destroys a screen that next() started, as Android does once it is gone, and checks that it stopped listening. */
    protected static void assertDestroyReleases(Activity screen, String... actions) {
        SCREENS.remove(screen).pause().stop().destroy();
        for (String action : actions) {
            shadowOf(RuntimeEnvironment.getApplication()).assertNoBroadcastListenersOfActionRegistered(screen, action);
        }
    }

    /** The approved home page, reached through a saved session as the start logs in again. */
    protected static ActivityHomePageApproved home(String email, String password) throws InterruptedException {
        // The id stays empty; the start logs in again with the email and password.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(email, "", password);
        return next(startMain(), ActivityHomePageApproved.class);
    }

    protected static <T extends Activity> T click(T screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast that the last click showed at once; forgotten then, so that the next one counts. */
    protected static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Without the reset, a later assertToast could match this same toast.
        ShadowToast.reset();
    }
}
