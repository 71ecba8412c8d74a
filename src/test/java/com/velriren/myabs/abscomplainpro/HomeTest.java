/*
 * Signs in, then checks the home fragment and its navigation. Each image button must put its own
 * fragment in place, Logout must confirm and return to LoginActivity, and the home menu item of
 * every other screen must bring back InfoFragment.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the home screen, its buttons, Logout and the "home" menu item. */
public class HomeTest extends StubServerTest {

    @Test
    public void homeButtonsShowTheirScreensAndLogoutReturnsToLogin() {
        MainActivity main = signIn("res101", "pass101");
        Fragment home = shown(main);
        assertTrue(home instanceof InfoFragment);
        assertEquals("Home", main.getTitle().toString());
        // The home list holds three entries for res101.
        assertEquals(3, ((ListView) home.getView().findViewById(R.id.info_LISTVIEW)).getAdapter().getCount());

        // buttons and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.opencall_IMGVIEW, R.id.closedcall_IMGVIEW, R.id.newcall_IMGVIEW, R.id.userdtl_IMGVIEW,
                R.id.feedb_IMGVIEW};
        Class<?>[] screens = {OpenCallsFragment.class, ClosedCallsFragment.class, NewCallsFragment.class,
                UserInfo.class, FeedbackCallsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(shown(main).getView(), buttons[i]);
            assertEquals(screens[i], shown(main).getClass());
            // Goes back home directly, since each button exists only on the home view.
            main.moveToInitial();
        }

        click(shown(main).getView(), R.id.logout_IMGVIEW);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(exit).getTitle().toString());
        // As on the other confirmations, the confirming choice is the negative button;
        // LoginActivity starts and MainActivity finishes.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeMenuItemOfListAndUserScreensReturnsHome() {
        MainActivity main = signIn("res101", "pass101");
        main.moveToOpencalls();
        // The result is unused; the call makes sure the new screen is in place before its menu
        // item is clicked.
        shown(main);
        assertTrue(shadowOf(main).clickMenuItem(R.id.home));
        assertTrue(shown(main) instanceof InfoFragment);

        main.moveToClosedCalls();
        shown(main);
        shadowOf(main).clickMenuItem(R.id.home);
        assertTrue(shown(main) instanceof InfoFragment);

        main.moveToFeedBackCalls();
        shown(main);
        shadowOf(main).clickMenuItem(R.id.home);
        assertTrue(shown(main) instanceof InfoFragment);

        main.moveToUserDetail();
        shown(main);
        // The user screen's menu is checked by title as well, before its home item is clicked.
        assertEquals("Home", shadowOf(main).getOptionsMenu().findItem(R.id.home).getTitle().toString());
        assertTrue(shadowOf(main).clickMenuItem(R.id.home));
        assertTrue(shown(main) instanceof InfoFragment);
    }
}
