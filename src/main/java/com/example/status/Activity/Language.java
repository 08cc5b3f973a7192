/*
 * Lets the user tick any number of languages and stores their ids in preferences. The ticks start
 * from the saved comma-separated list. Saving writes the new list and a Hindi flag, marks language
 * selection as done and finishes with RESULT_OK.
 */
package com.example.status.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.status.Util.AppHelper;
import com.example.status.Util.WelcomePrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class Language extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        setToolbar(R.id.toolbar_language, getResources().getString(R.string.label_language));

        AppHelper helper = new AppHelper(this);
        String[] ids = getResources().getStringArray(R.array.screen_language_ids);
        ListView listView = findViewById(R.id.listView_language);
        // Multiple choice lets several languages be ticked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                getResources().getStringArray(R.array.screen_language_names)));
        // An empty preference splits into a list holding one empty string, which a real id does
        // not match, so nothing starts ticked.
        List<String> saved = Arrays.asList(helper.prefs.getString(helper.languageIdsKey, "").split(","));
        for (int i = 0; i < ids.length; i++) {
            // Row i pairs ids[i] with the i-th name, so screen_language_ids and
            // screen_language_names must have the same length and order.
            listView.setItemChecked(i, saved.contains(ids[i]));
        }

        findViewById(R.id.button_language_save).setOnClickListener(view -> {
            List<String> chosen = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (listView.isItemChecked(i)) chosen.add(ids[i]);
            }
            // Ids are joined with commas, for example "en,hi", which is the form the split above
            // reads back.
            helper.editor.putString(helper.languageIdsKey, TextUtils.join(",", chosen));
            // The flag is true only when the Hindi id is among the chosen ids.
            helper.editor.putBoolean(helper.languageHindiSelectedKey, chosen.contains(getResources().getString(R.string.screen_language_hindi_id)));
            // commit writes synchronously, so the values are stored before the activity finishes.
            helper.editor.commit();
            new WelcomePrefs(this).setLanguageSelected(true);
            setResult(RESULT_OK);
            finish();
        });
    }
}
