/*
 * Shows an exit message in Hindi or English, chosen by a stored language flag, then closes itself
 * after 2000 ms.
 */
package com.example.status.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.status.Util.AppHelper;

import mahadev.mahakal.shiv.video.status.R;

public class ExitActivity extends AppCompatActivity {

    TextView messageView;
    private AppHelper helper;
    private boolean useHindi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        helper = new AppHelper(ExitActivity.this);

        ImageView backgroundImageView = findViewById(R.id.ivExitBg);
        TextView titleView = findViewById(R.id.tvExitAppTitle);
        messageView = findViewById(R.id.tvExitMessage);

        // The flag is read from helper.prefs under helper.languageHindiSelectedKey; when it is
        // absent it reads false, so English is shown.
        useHindi = this.helper.prefs.getBoolean(helper.languageHindiSelectedKey, false);
        if (useHindi) {
            // A stored exitTyMsgHn or exitTyMsgEn value overrides the bundled string resource for
            // that language.
            messageView.setText(helper.prefs.getString("exitTyMsgHn", getString(R.string.exit_msg_hn)));
        } else {
            messageView.setText(helper.prefs.getString("exitTyMsgEn", getString(R.string.exit_msg_en)));
        }

        // The no-argument Handler posts to the creating thread's looper, here the main thread, so
        // finish runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
