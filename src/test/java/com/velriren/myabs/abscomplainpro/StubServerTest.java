package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velriren.myabs.complain.util.GlobalVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.ComplaintServer;

/**
 * Runs each test against a fresh server stand-in on loopback, with GlobalVariables.url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

    protected ComplaintServer server;

    @Before
    public void startServer() throws Exception {
        server = new ComplaintServer().start(0);
        GlobalVariables.url = server.url();
        // Granted as a user would at the first start, so that LoginActivity does not ask again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive from the request threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another and returns that intent, checking its target. */
    protected static Intent waitForStarted(Activity from, Class<?> target) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The screen that MainActivity shows once pending work on the main looper is done. */
    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The row views of a list, as its adapter makes them. */
    protected static List<View> rows(View screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The call numbers that a call list shows. */
    protected static List<String> listed(View screen, int listId) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(screen, listId)) {
            numbers.add(((TextView) row.findViewById(R.id.callnumberTXT)).getText().toString());
        }
        return numbers;
    }

    /** Opens LoginActivity, types the user id and password, and presses the login button. */
    protected static LoginActivity submit(String userId, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.input_email, userId);
        type(login, R.id.input_password, password);
        click(login.getWindow().getDecorView(), R.id.btn_login);
        return login;
    }

    /** Signs in through LoginActivity as the app does and opens the MainActivity it starts. */
    protected MainActivity signIn(String userId, String password) {
        LoginActivity login = submit(userId, password);
        Intent main = waitForStarted(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
