/*
 * Shows the shared text screen with the about text, formatted with the app name and the installed
 * version name.
 */
package com.example.status.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import mahadev.mahakal.shiv.video.status.R;

public class AboutUs extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_screen);

        setToolbar(R.id.toolbar_text_screen, getResources().getString(R.string.label_about_us));

        // If the package lookup fails, the version stays "" and the text is still formatted, just
        // without a version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.textView_text_screen)).setText(
                getResources().getString(R.string.screen_about_text, getResources().getString(R.string.app_name), version));
    }
}
