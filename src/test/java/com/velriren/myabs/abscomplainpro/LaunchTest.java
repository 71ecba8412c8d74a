/*
 * Walks the first-run path: TermsConditionActivity shows the policy page, its button moves to the
 * terms page, accept opens the splash, and the splash opens LoginActivity after its delay. A
 * second test stores "agree" first through Utils and checks that the launcher adds no page and
 * goes straight to the splash.
 */
package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.velriren.myabs.complain.util.Utils;
import com.velriren.tandcondition.PrivatePolicyFrag;
import com.velriren.tandcondition.TermsAndConditionFrag;
import com.velriren.tandcondition.TermsConditionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher's agreement pages, the splash and the way to sign-in. */
public class LaunchTest extends StubServerTest {

    @Test
    public void agreementPagesLeadThroughSplashToLogin() {
        ActivityController<TermsConditionActivity> controller = Robolectric.buildActivity(TermsConditionActivity.class).setup();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof PrivatePolicyFrag);

        click(page.getView(), R.id.pPBTN);
        // The page change is a fragment transaction. Idling commits it before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the device keeps the terms page and the way back to the policy.
        TermsConditionActivity launcher = controller.recreate().get();
        page = launcher.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof TermsAndConditionFrag);
        // One entry means the terms page's back-stack entry survived recreation and no second
        // entry was added.
        assertEquals(1, launcher.getSupportFragmentManager().getBackStackEntryCount());

        click(page.getView(), R.id.acceptBTN);
        assertTrue(launcher.isFinishing());
        Intent splash = waitForStarted(launcher, SplashActivity.class);

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Two seconds passes the splash's 1.5-second delay, so its posted task has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForStarted(splashActivity, LoginActivity.class);
        assertTrue(splashActivity.isFinishing());
    }

    @Test
    public void storedAgreementGoesStraightToSplash() {
        // Saved before the launcher is created, so its onCreate finds the stored agreement.
        Utils.savetermsCondition(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), "agree");
        TermsConditionActivity launcher = Robolectric.setupActivity(TermsConditionActivity.class);
        // No page fragment at all means the launcher leaves before adding one.
        assertNull(launcher.getSupportFragmentManager().findFragmentById(R.id.content));
        waitForStarted(launcher, SplashActivity.class);
        assertTrue(launcher.isFinishing());
    }
}
