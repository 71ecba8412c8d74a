/*
 * Drives NewCallsFragment after a real sign-in, so its three spinners are fed from the lookup
 * tables the login filled: category, then main job, then sub job, each list depending on the
 * choice above it. The helpers share the main and screen fields set by open, which every test
 * calls first. Submitting checks the input on the screen and raises alert dialogs, and a valid
 * request ends with a confirmation carrying the new call number.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velriren.database.MSQLiteHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 4: a new request, from the spinners filled at sign-in to the call at the server. */
public class NewCallTest extends StubServerTest {

    private MainActivity main;
    private View screen;

    private NewCallsFragment open() {
        main = signIn("res101", "pass101");
        main.moveToNewCall();
        NewCallsFragment fragment = (NewCallsFragment) shown(main);
        screen = fragment.getView();
        return fragment;
    }

    private List<String> items(int spinnerId) {
        Spinner spinner = screen.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each spinner's first item is a prompt, not a choice.
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        spinner.setSelection(items(spinnerId).indexOf(item));
        // Idling for 100 ms lets the selection listener run and refill the spinner below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String jobType() {
        return ((EditText) screen.findViewById(R.id.jobTypeEDTEXT)).getText().toString();
    }

    private void submit() {
        click(screen, R.id.submitBTM);
    }

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void newRequestIsSentAndListedAmongOpenCalls() {
        open();
        List<String> categories = items(R.id.optionSPNR1);
        assertEquals("Select Category", categories.get(0));
        assertEquals(Set.of("CIVIL", "ELECTRICAL", "TELEPHONE"), new HashSet<>(categories.subList(1, 4)));
        select(R.id.optionSPNR1, "ELECTRICAL");
        assertEquals(List.of("Select Main Job", "Fan", "Lighting"), items(R.id.optionSPNR2));
        select(R.id.optionSPNR2, "Lighting");
        assertEquals(List.of("Select SubJob Type", "Extra socket", "New light point"), items(R.id.optionSPNR3));
        select(R.id.optionSPNR3, "Extra socket");
        assertEquals("normal", jobType());
        ((EditText) screen.findViewById(R.id.remarkEDITTEXT1)).setText("Near the kitchen door");
        // Kept so the wait below can tell when a newer dialog has appeared.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        submit();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your request has been registered", alertTitle());
        // The message carries the new call number, which is then looked for in the open list.
        String callNo = shadowOf(done).getMessage().toString();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStarted(main, MainActivity.class);

        main.moveToOpencalls();
        View list = shown(main).getView();
        waitFor(() -> listed(list, R.id.openCalls_LISTVIEW).contains(callNo));
    }

    @Test
    public void submitChecksJobTypeAndRemarks() {
        open();
        submit();
        assertEquals("Please Select your Valid Job Type", alertTitle());

        // A job whose code has no name in the lookups is left out, and the others keep their types.
        new MSQLiteHelper(main).jobdetailDetail("B2", "J99", "24", "48", 1);
        select(R.id.optionSPNR1, "ELECTRICAL");
        select(R.id.optionSPNR2, "Lighting");
        select(R.id.optionSPNR3, "New light point");
        // The chosen sub job's own type fills the job type field.
        assertEquals("Needs Approval", jobType());
        submit();
        assertEquals("Remarks is mandatory", alertTitle());

        // A new main job clears the job type.
        select(R.id.optionSPNR2, "Fan");
        assertEquals("", jobType());
    }

    @Test
    public void telephoneCategoryAsksForAKnownTelephoneAndLocation() {
        open();
        select(R.id.optionSPNR1, "TELEPHONE");
        // TELEPHONE shows the complaint telephone and location fields; switching to CIVIL at the
        // end hides them again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.compainTELEPHN).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.locationLYOUT).getVisibility());
        select(R.id.optionSPNR2, "Telephone Line");
        select(R.id.optionSPNR3, "Telephone dead");

        EditText telephone = screen.findViewById(R.id.defTELEPHN);
        telephone.setText("998877");
        // An unknown number is cleared and reported as it is typed, not at submit, hence the wait
        // for an empty field.
        waitFor(() -> telephone.getText().length() == 0);
        assertEquals("Complaint telephone number not found", alertTitle());

        telephone.setText("224466");
        submit();
        // With a known number but no location, the location check comes first. Then "22" with a
        // location fails the number check.
        assertEquals("Please provide valid Location", alertTitle());
        telephone.setText("22");
        ((EditText) screen.findViewById(R.id.locationEDITTEXT)).setText("Hall");
        submit();
        assertEquals("Please provide valid Complain Telephone No", alertTitle());

        select(R.id.optionSPNR1, "CIVIL");
        assertEquals(View.GONE, screen.findViewById(R.id.compainTELEPHN).getVisibility());
    }

    @Test
    public void cancelReturnsHome() {
        open();
        // Cancel shows the home fragment again.
        click(screen, R.id.cancelBTM);
        assertTrue(shown(main) instanceof InfoFragment);
    }
}
