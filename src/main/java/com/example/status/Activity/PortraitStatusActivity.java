/*
 * Hosts PortraitStatusFragment under the portrait-status title.
 */
package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.PortraitStatusFragment;

import mahadev.mahakal.shiv.video.status.R;

public class PortraitStatusActivity extends FragmentHostActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.portrait_status);
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return new PortraitStatusFragment();
    }
}
