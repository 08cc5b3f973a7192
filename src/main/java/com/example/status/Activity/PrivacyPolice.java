/*
 * Shows the shared text screen with the privacy policy text and title.
 */
package com.example.status.Activity;

import android.os.Bundle;
import android.widget.TextView;

import mahadev.mahakal.shiv.video.status.R;

public class PrivacyPolice extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_screen);

        setToolbar(R.id.toolbar_text_screen, getResources().getString(R.string.label_privacy_policy));

        ((TextView) findViewById(R.id.textView_text_screen)).setText(getResources().getString(R.string.screen_privacy_policy_text));
    }
}
