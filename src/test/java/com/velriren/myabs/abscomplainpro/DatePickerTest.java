/*
 * Opens each list screen's date picker dialog fragment in a plain MainActivity, with no sign-in,
 * and compares the shown date with a calendar read before the loop. Each picker is dismissed
 * before the next opens, so getLatestDialog reads the right dialog.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Job 9: each list screen's date picker opens on today's date. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void pickersOpenOnToday() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DialogFragment[] pickers = {new OpenCallsFragment.DatePickerFragment(),
                new ClosedCallsFragment.DatePickerFragment(), new FeedbackCallsFragment.DatePickerFragment()};
        // Read once, so a run that crosses midnight would compare against the earlier day.
        Calendar today = Calendar.getInstance();
        for (DialogFragment picker : pickers) {
            picker.show(main.getSupportFragmentManager(), "date");
            // show only commits a transaction. Idling the main looper runs it, so the dialog
            // exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
            assertEquals(today.get(Calendar.YEAR), shown.getYear());
            assertEquals(today.get(Calendar.MONTH), shown.getMonth());
            assertEquals(today.get(Calendar.DAY_OF_MONTH), shown.getDayOfMonth());
            picker.dismiss();
        }
    }
}
