/*
 * Builds a centred text view with the app name in code, with no layout. It then posts a task to
 * the main thread that starts LoginActivity after 1.5 seconds and finishes the splash, so Back
 * from login does not come back here.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's name for a moment, then opens LoginActivity.
 */
public class SplashActivity extends Activity {

    private static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(R.string.app_name);
        splash.setTextSize(32);
        splash.setGravity(Gravity.CENTER);
        setContentView(splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
