/*
 * Hosts HomeFragment2 under an all-categories title.
 */
package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment2;

import mahadev.mahakal.shiv.video.status.R;

public class AllCategoriesActivity extends FragmentHostActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.label_all_categories);
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        // The arguments go unused here because the host activity sets them on the fragment
        // afterwards.
        return new HomeFragment2();
    }
}
