/*
 * Puts one full-screen fragment at a time into the activity's content view: each moveTo method
 * builds a new fragment and passes it to show, which replaces whatever is shown. No back-stack
 * entry is added, so Back leaves the activity instead of returning to the previous screen.
 */
package com.velriren.myabs.abscomplainpro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the app's screens, one fragment at a time, and opens on the home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start. On recreation the fragment manager restores the
        // fragment that was showing, and adding home again would cover it.
        if (savedInstanceState == null) {
            moveToInitial();
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void moveToInitial() {
        show(new InfoFragment());
    }

    public void moveToOpencalls() {
        show(new OpenCallsFragment());
    }

    public void moveToClosedCalls() {
        show(new ClosedCallsFragment());
    }

    public void moveToNewCall() {
        show(new NewCallsFragment());
    }

    public void moveToUserDetail() {
        show(new UserInfo());
    }

    public void moveToFeedBackCalls() {
        show(new FeedbackCallsFragment());
    }
}
