/*
 * Runs without a layout, fires a send intent, writes the preference and finishes all within
 * onCreate, so the screen itself is never seen.
 */
package com.example.status.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.status.Util.AppHelper;

/** Shares the app's store link, resets the action counter that opens this screen, and returns RESULT_OK. */
public class ShareAppActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper helper = new AppHelper(this);
        // Built from this package's name, so every build shares its own store page.
        String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
        String text = helper.getShareText();
        // The link is added on a new line only when the share text does not already contain it.
        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.contains(link) ? text : text + "\n" + link));

        helper.editor.putInt("COUNTER_SHOW_SHARE_POPUP", 0);
        helper.editor.commit();
        setResult(RESULT_OK);
        finish();
    }
}
