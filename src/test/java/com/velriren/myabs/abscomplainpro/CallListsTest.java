/*
 * Drives the signed-in resident's open, closed and feedback call lists against the server set up
 * by StubServerTest. Each test signs in, shows a list through MainActivity, narrows it with the
 * type filter, then taps a row and checks the detail activity that row starts. The helpers read
 * the main field, which each test sets with signIn, so they must run after it. Answers sent from a
 * detail screen, agree or feedback, are checked by reopening the lists, where the calls change or
 * move.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velriren.myabs.complain.util.GlobalVariables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5, 6 and 7: the open, closed and feedback lists, their filters and their detail screens. */
public class CallListsTest extends StubServerTest {

    /**
     * Set by each test's signIn. The helpers use it, so calling one before signIn throws a
     * NullPointerException.
     */
    private MainActivity main;

    /** Shows a list screen and waits until it lists the expected calls. */
    private View list(Runnable move, int listId, List<String> expected) {
        // The screen is shown first and only then looked up. The rows may arrive after the screen
        // appears, so the check waits instead of asserting once.
        move.run();
        View screen = shown(main).getView();
        waitFor(() -> expected.equals(listed(screen, listId)));
        return screen;
    }

    /** Picks a category in the list screen's search-by-type dialog. */
    private void filter(String category) {
        // Raises the category dialog from the menu. It is the newest dialog, cast to the support
        // AlertDialog that the list screens use.
        shadowOf(main).clickMenuItem(R.id.search_by_type);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView categories = dialog.getListView();
        // Clicks every entry that equals the category. A name not in the dialog clicks nothing and
        // leaves the list as it was, so the caller's waitFor decides.
        for (int i = 0; i < categories.getCount(); i++) {
            if (category.equals(categories.getItemAtPosition(i))) {
                categories.performItemClick(null, i, i);
            }
        }
    }

    /** Taps the row of the call and opens the detail screen that it starts. */
    private <T extends android.app.Activity> T open(View screen, int listId, String compno, Class<T> detail) {
        // Finds the row by the call number's position in the listed numbers, so rows and listed
        // must share one order. An unknown number gives index -1, and get throws.
        rows(screen, listId).get(listed(screen, listId).indexOf(compno)).performClick();
        // The row's click only records the started intent. The detail activity is built from that
        // intent so its extras reach it.
        return Robolectric.buildActivity(detail, waitForStarted(main, detail)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(android.app.Activity activity, int id) {
        // Returns the resource id the image's drawable was loaded from, so checks compare it with
        // drawable ids such as tickbox_checked.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void clickYes(String title) {
        // The title is checked so the click lands on the expected confirmation. In these dialogs
        // the confirming choice is the negative button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void openCallIsFilteredShownAndAgreed() {
        // res101 has open calls 5001 and 5002, and only 5002 is CIVIL, so the filter narrows the
        // list to 5002.
        main = signIn("res101", "pass101");
        View screen = list(main::moveToOpencalls, R.id.openCalls_LISTVIEW, List.of("5001", "5002"));
        filter("CIVIL");
        waitFor(() -> List.of("5002").equals(listed(screen, R.id.openCalls_LISTVIEW)));

        OpenCallStatus status = open(screen, R.id.openCalls_LISTVIEW, "5002", OpenCallStatus.class);
        assertEquals("Wall painting", text(status, R.id.openCallStatus_TXTVIEW8));
        assertEquals(View.GONE, status.findViewById(R.id.openCallStatus_LYT5).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.openCallStatus_LYT17).getVisibility());
        assertEquals("4500", text(status, R.id.costEstimation_TEXTVIEW));
        TextView resolution = status.findViewById(R.id.openCallStatus_TXTVIEW10);
        assertEquals("Under Approval", resolution.getText().toString());
        assertEquals(status.getResources().getColor(R.color.red), resolution.getCurrentTextColor());

        View estimate = status.findViewById(R.id.openCallStatus_LYT18);
        // The estimate button toggles the estimate panel. The third click leaves it open for the
        // answer that follows.
        click(status.getWindow().getDecorView(), R.id.estimation_BTN);
        assertEquals(View.VISIBLE, estimate.getVisibility());
        click(status.getWindow().getDecorView(), R.id.estimation_BTN);
        assertEquals(View.GONE, estimate.getVisibility());
        click(status.getWindow().getDecorView(), R.id.estimation_BTN);

        // The back-charges tick follows the same toggle: odd clicks tick and even clicks untick,
        // so three clicks leave it ticked.
        click(status.getWindow().getDecorView(), R.id.checked_BACKCHARGES_LYT);
        assertEquals(R.drawable.tickbox_checked, image(status, R.id.checked_BACKCHARGES));
        click(status.getWindow().getDecorView(), R.id.checked_BACKCHARGES_LYT);
        assertEquals(R.drawable.tickbox_unchecked, image(status, R.id.checked_BACKCHARGES));
        click(status.getWindow().getDecorView(), R.id.checked_BACKCHARGES_LYT);

        // Agreeing asks for confirmation. After yes, the screen reports the answer, starts
        // MainActivity and finishes itself.
        click(status.getWindow().getDecorView(), R.id.userAgreeBTN);
        clickYes("Do you want to Proceed");
        waitForStarted(status, MainActivity.class);
        assertEquals("Your answer has been recorded", ShadowToast.getTextOfLatestToast());
        assertTrue(status.isFinishing());

        // Opened again, the answered call offers neither agree nor reject, and shows both answers.
        View again = list(main::moveToOpencalls, R.id.openCalls_LISTVIEW, List.of("5001", "5002"));
        OpenCallStatus answered = open(again, R.id.openCalls_LISTVIEW, "5002", OpenCallStatus.class);
        assertEquals(View.GONE, answered.findViewById(R.id.userAgreeBTN).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.userRejectBTN).getVisibility());
        // Company scope was never clicked in this test, yet it shows ticked beside back charges
        // once the call has been answered.
        assertEquals(R.drawable.tickbox_checked, image(answered, R.id.checked_COMPNYSCOPE1));
        assertEquals(R.drawable.tickbox_checked, image(answered, R.id.checked_BACKCHARGES1));
    }

    @Test
    public void rejectReturnsHomeAndSendsNothing() {
        // The estimate is opened first, as in the agree case, so rejecting happens at the same
        // point in the flow.
        main = signIn("res101", "pass101");
        View screen = list(main::moveToOpencalls, R.id.openCalls_LISTVIEW, List.of("5001", "5002"));
        OpenCallStatus status = open(screen, R.id.openCalls_LISTVIEW, "5002", OpenCallStatus.class);
        click(status.getWindow().getDecorView(), R.id.estimation_BTN);
        click(status.getWindow().getDecorView(), R.id.userRejectBTN);
        clickYes("Do you want to Discard This Request");
        waitForStarted(status, MainActivity.class);
        assertTrue(status.isFinishing());

        // Reuses the earlier list view without reloading it. The call is still unanswered after
        // the reject, so agree shows again.
        OpenCallStatus again = open(screen, R.id.openCalls_LISTVIEW, "5002", OpenCallStatus.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.userAgreeBTN).getVisibility());
    }

    @Test
    public void closedCallIsFilteredAndShown() {
        // 5005 is the only closed call and it is CIVIL. ELECTRICAL empties the list and CIVIL
        // brings 5005 back, so each filter starts from the full list and not from the last result.
        main = signIn("res101", "pass101");
        View screen = list(main::moveToClosedCalls, R.id.closedCalls_LISTVIEW, List.of("5005"));
        filter("ELECTRICAL");
        waitFor(() -> listed(screen, R.id.closedCalls_LISTVIEW).isEmpty());
        filter("CIVIL");
        waitFor(() -> List.of("5005").equals(listed(screen, R.id.closedCalls_LISTVIEW)));

        ClosedCallStatus status = open(screen, R.id.closedCalls_LISTVIEW, "5005", ClosedCallStatus.class);
        assertEquals("Tap leaking", text(status, R.id.closedCallStatus_TXTVIEW8));
        assertEquals("Resolved", text(status, R.id.closedCallStatus_TXTVIEW10));
        assertEquals(View.VISIBLE, status.findViewById(R.id.closedCallStatus_LYT18).getVisibility());
        // Cost 800 and the scope letters Y and N are the server's values for 5005, shown as plain
        // text on the closed screen.
        assertEquals("800", text(status, R.id.costEstimation_TEXTVIEW));
        assertEquals("Asha Verma", text(status, R.id.debitBy_TEXTVIEW));
        assertEquals("Y", text(status, R.id.companyScope_TEXTVIEW));
        assertEquals("N", text(status, R.id.backChargesScope_TEXTVIEW));
    }

    @Test
    public void feedbackClosesTheCall() {
        main = signIn("res101", "pass101");
        // The feedback list reuses the closed list's view id. 5003 and 5004 await feedback, and
        // TELEPHONE leaves only 5003.
        View screen = list(main::moveToFeedBackCalls, R.id.closedCalls_LISTVIEW, List.of("5003", "5004"));
        filter("TELEPHONE");
        waitFor(() -> List.of("5003").equals(listed(screen, R.id.closedCalls_LISTVIEW)));

        FeedbackCallStatus status = open(screen, R.id.closedCalls_LISTVIEW, "5003", FeedbackCallStatus.class);
        assertEquals("Resolved", text(status, R.id.feedbackCallStatus_TXTVIEW10));
        assertEquals(View.VISIBLE, status.findViewById(R.id.feedbackCallStatus_LYT6).getVisibility());
        assertEquals("224466", text(status, R.id.feedbackCallStatus_TXTVIEW6));
        // The feedback button passes the call number and line id as string extras, which the form
        // needs when it sends the answers.
        click(status.getWindow().getDecorView(), R.id.feedbackBTN);
        Intent form = waitForStarted(status, FeedbackActivity.class);
        assertEquals("5003", form.getStringExtra("compno"));
        assertEquals("1", form.getStringExtra("lineid"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form).setup().get();
        View page = feedback.getWindow().getDecorView();
        // Submitting before any answer only raises the alert. The form stays open for the answers
        // below.
        click(page, R.id.feedbckBTN);
        assertEquals("Please give your Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Clicking 4 and then 5 leaves both 1 and 4 checked. That shows these three buttons sit in
        // different radio groups: if 4 and 5 shared one, 5 would uncheck 4.
        click(page, R.id.radioButton1);
        click(page, R.id.radioButton4);
        click(page, R.id.radioButton5);
        // Each question keeps its own answer.
        assertTrue(((RadioButton) feedback.findViewById(R.id.radioButton1)).isChecked());
        assertTrue(((RadioButton) feedback.findViewById(R.id.radioButton4)).isChecked());
        click(page, R.id.feedbckBTN);
        waitForStarted(feedback, MainActivity.class);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        // After feedback, 5003 leaves the feedback list and appears in the closed list beside
        // 5005.
        list(main::moveToFeedBackCalls, R.id.closedCalls_LISTVIEW, List.of("5004"));
        View closed = list(main::moveToClosedCalls, R.id.closedCalls_LISTVIEW, List.of("5003", "5005"));
        // Never accepted: no accepted answers shown.
        ClosedCallStatus done = open(closed, R.id.closedCalls_LISTVIEW, "5003", ClosedCallStatus.class);
        assertEquals(View.GONE, done.findViewById(R.id.userAccepComp_LYOUT).getVisibility());
    }

    @Test
    public void feedbackForACallNotAwaitingItShowsTheServerMessage() {
        // 5005 is already closed, so the server refuses the feedback. The form shows the server's
        // text and stays open.
        main = signIn("res101", "pass101");
        Intent form = new Intent(main, FeedbackActivity.class).putExtra("compno", "5005").putExtra("lineid", "1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form).setup().get();
        click(feedback.getWindow().getDecorView(), R.id.radioButton2);
        click(feedback.getWindow().getDecorView(), R.id.feedbckBTN);
        // The reply comes back asynchronously, so the toast is polled for.
        waitFor(() -> "No call awaiting feedback 5005".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void listsOfflineShowNetworkError() {
        // Without an active network, ConnectionDetector finds no NetworkInfo and reports no
        // connection. Each list screen shows the network error instead of loading.
        main = signIn("res101", "pass101");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Runnable[] screens = {main::moveToOpencalls, main::moveToClosedCalls, main::moveToFeedBackCalls};
        for (Runnable move : screens) {
            // Reset so each pass checks the toast from its own screen, not one left by the
            // previous screen.
            ShadowToast.reset();
            move.run();
            shown(main);
            assertEquals(GlobalVariables.networkError, ShadowToast.getTextOfLatestToast());
        }
    }
}
