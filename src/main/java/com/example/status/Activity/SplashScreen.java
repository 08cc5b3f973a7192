/*
 * Opens MainActivity at once with this intent's extras and finishes, so the splash is not kept on
 * the back stack.
 */
package com.example.status.Activity;

import android.content.Intent;
import android.os.Bundle;

import mahadev.mahakal.shiv.video.status.R;

public class SplashScreen extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // putExtras copies the launching intent's extras into the MainActivity intent.
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
