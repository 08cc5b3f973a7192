/*
 * Hosts SearchFragment, titled from the "search_menu" entry of the intent's bundle.
 */
package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.SearchFragment;

public class SearchActivity extends FragmentHostActivity {

    @Override
    protected String getScreenTitle() {
        // Throws unless the intent carries the "bundle" extra.
        return getIntent().getBundleExtra("bundle").getString("search_menu");
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return new SearchFragment();
    }
}
