/*
 * Checks LoginActivity against the server set up by StubServerTest. It covers the local field
 * checks, the server's answers for a bad user or password, the offline case, failures midway,
 * remember-me, and when the local SQLite lookup database is dropped and rebuilt. Results are read
 * back through Utils from the default shared preferences and through MSQLiteHelper queries, both
 * on the application context the activities use.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Job 2: sign-in, its checks and server codes, the first download and the remembered login. */
public class LoginTest extends StubServerTest {

    /**
     * The same application context the activities run in, so these preferences and databases are
     * the ones the app writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Reads from the cursor's current row without moving to the first row, so cursors from
     * MSQLiteHelper must already sit on their first row. getCount guards the empty case, where
     * getString would fail.
     */
    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        if (cursor.getCount() > 0) {
            do {
                values.add(cursor.getString(index));
            } while (cursor.moveToNext());
        }
        return values;
    }

    @Test
    public void firstSignInSavesProfileFillsTablesAndOpensMain() {
        // signIn runs the full login, so the profile and tables are filled by the app itself.
        signIn("res101", "pass101");

        assertEquals("Welcome Asha Verma", ShadowToast.getTextOfLatestToast());
        assertEquals("B-12", Utils.gethouse_number(prefs));
        assertEquals("9876543210", Utils.getPrimmobile(prefs));
        assertEquals("9123456780", Utils.getSecmobile(prefs));
        assertEquals("agree", Utils.gettermsCondition(prefs));
        // Without remember-me the password is not kept.
        assertNull(Utils.getpassword(prefs));
        MSQLiteHelper db = new MSQLiteHelper(app);
        // Only membership is checked, not the order of the categories.
        assertEquals(Set.of("ELECTRICAL", "TELEPHONE", "CIVIL"), new HashSet<>(column(db.getCategory(), 0)));
        assertEquals(List.of("Fan", "Lighting"), column(db.getMainJobType("ELECTRICAL"), 0));
        // In the sub-job rows, column 2 holds the names and column 3 the types, in the same row
        // order: "Extra socket" goes with "normal".
        assertEquals(List.of("Extra socket", "New light point"), column(db.getSubJobType("ELECTRICAL", "ELE_LIGHT"), 2));
        assertEquals(List.of("normal", "extra"), column(db.getSubJobType("ELECTRICAL", "ELE_LIGHT"), 3));
    }

    @Test
    public void credentialsAreCheckedBeforeAndByTheServer() {
        // Built directly, without signIn, so nothing is stored beforehand.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView alert = login.findViewById(R.id.alert_TEXTVIEW);
        // A two-character user id fails the local check, so no request is sent.
        type(login, R.id.input_email, "re");
        type(login, R.id.input_password, "pass101");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Please provide UserId/password", alert.getText().toString());

        type(login, R.id.input_email, "res101");
        // A valid user id with a two-character password gets a separate local message.
        type(login, R.id.input_password, "pa");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Invalid password", alert.getText().toString());

        // "wrong1" passes the local checks, so the server answers. Its reply comes later, hence
        // waitFor.
        type(login, R.id.input_password, "wrong1");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(() -> "Invalid UserId or Password".equals(ShadowToast.getTextOfLatestToast()));

        // An unknown user is refused by the server too. After every failure here, no activity has
        // started and no user id is stored.
        type(login, R.id.input_email, "nobody");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Utils.getuserid(prefs));
    }

    @Test
    public void offlineSignInShowsNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // submit is used instead of signIn because no MainActivity is expected.
        LoginActivity login = submit("res101", "pass101");
        assertEquals(GlobalVariables.networkError, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneMobileNumberSignsIn() {
        // res202 gets a single mobile number. Sign-in still succeeds and stores it as the primary
        // number.
        server.users.get("res202").put("mobile", "9876501234");
        signIn("res202", "pass202");
        assertEquals("9876501234", Utils.getPrimmobile(prefs));
    }

    @Test
    public void failedSignInClosesItsDialog() throws Exception {
        // A lookup row without its fields: the half-filled tables are dropped.
        server.lookupDetails.add(Map.of("typeid", 1));
        LoginActivity login = submit("res101", "pass101");
        // The broken lookup row is reported with the network error text.
        waitFor(() -> GlobalVariables.networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());
        // Checked through the file instead of a query, because opening the database through
        // MSQLiteHelper would create it again.
        assertFalse(app.getDatabasePath("TownManagement").exists());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The server is down.
        server.stop();
        LoginActivity down = submit("res101", "pass101");
        // Toast counts give the order: the second toast is this attempt's error.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(down.progressDialog.isShowing());

        // The network drops after the login request, before the lookups.
        startServer();
        LoginActivity dropped = submit("res101", "pass101");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cut right after submit, so the login request may go through while later requests find no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(dropped.progressDialog.isShowing());
    }

    @Test
    public void rememberMeFillsTheNextStart() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Ticking remember-me before sign-in keeps both the user id and the password.
        click(login.getWindow().getDecorView(), R.id.checkedLYOUT);
        type(login, R.id.input_email, "res202");
        type(login, R.id.input_password, "pass202");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForStarted(login, MainActivity.class);

        // A new LoginActivity reads both back into its fields.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("res202", ((EditText) next.findViewById(R.id.input_email)).getText().toString());
        assertEquals("pass202", ((EditText) next.findViewById(R.id.input_password)).getText().toString());

        // Unticking forgets the password.
        click(next.getWindow().getDecorView(), R.id.checkedLYOUT);
        assertEquals("", ((EditText) next.findViewById(R.id.input_password)).getText().toString());
        assertNull(Utils.getpassword(prefs));
    }

    @Test
    public void anotherUserOrNewVersionDropsTheLocalDatabase() {
        // The marker row is added by hand after sign-in and survives only while the database is
        // kept.
        signIn("res101", "pass101");
        MSQLiteHelper db = new MSQLiteHelper(app);
        db.insertLookUpHeader("MARK", "MARK", "kept while the database is", 99, 1);

        // Same user, same version: the database stays.
        signIn("res101", "pass101");
        assertTrue(hasMark());

        // A new version from the server drops the database. The rebuilt one has the categories
        // again but not the marker.
        server.version = "2";
        signIn("res101", "pass101");
        assertFalse(hasMark());
        assertEquals(Set.of("ELECTRICAL", "TELEPHONE", "CIVIL"), new HashSet<>(column(new MSQLiteHelper(app).getCategory(), 0)));

        new MSQLiteHelper(app).insertLookUpHeader("MARK", "MARK", "kept while the database is", 99, 1);
        // Signing in as another user drops the database too, even at the same version.
        signIn("res202", "pass202");
        assertFalse(hasMark());
        // The jobs now are those of the second user's quarter type.
        assertEquals(List.of("C"), column(new MSQLiteHelper(app).getSubJobType("ELECTRICAL", "ELE_LIGHT"), 0));
    }

    /**
     * Queries the lookup header table directly for the marker's lookup type.
     */
    private boolean hasMark() {
        return new MSQLiteHelper(app).getReadableDatabase()
                .rawQuery("SELECT * FROM XXHILBIL_LOOKUP_HEADER_ALL WHERE LOOKUP_TYPE = ?", new String[]{"MARK"})
                .getCount() > 0;
    }
}
