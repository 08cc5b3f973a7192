/*
 * Immediately hands control to SplashScreen and finishes itself, so it only acts as an entry
 * point. The rest of onCreate still runs after the hand-off, so the window is set to draw behind
 * the system bars and its layout is inflated before the activity closes.
 */
package com.example.status.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.status.Util.WelcomePrefs;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mahadev.mahakal.shiv.video.status.R;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * finish() takes this activity off the back stack, so pressing Back on the splash screen does
     * not return here.
     */
    private void startSplashScreen() {
        startActivity(new Intent(WelcomeActivity.this, SplashScreen.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WelcomePrefs welcomePrefs = new WelcomePrefs(WelcomeActivity.this);
        // finish() only schedules the close, so the window flags and setContentView below still
        // run on this instance.
        startSplashScreen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);
    }
}
