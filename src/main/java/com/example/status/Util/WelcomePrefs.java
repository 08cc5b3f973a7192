/*
 * Wraps the private "video" preferences file for two first-run flags, is_welcome and is_language;
 * each setter commits synchronously through one shared editor.
 */
package com.example.status.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    int mode = Context.MODE_PRIVATE;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("video", mode);
        editor = prefs.edit();
    }

    public boolean isWelcome() {

        // A missing key reads as true, so isWelcome stays true until a false value is stored.
        return prefs.getBoolean("is_welcome", true);
    }

    public void setLanguageSelected(boolean b) {

        editor.putBoolean("is_language", b);
        editor.commit();
    }

    public void setWelcomeShown(boolean b) {

        editor.putBoolean("is_welcome", b);
        editor.commit();
    }

}
