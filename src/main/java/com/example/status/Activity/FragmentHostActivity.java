package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mahadev.mahakal.shiv.video.status.R;

/** A screen that shows one of the app's fragments, with the intent's "bundle" as its arguments, under a toolbar with an up button. */
public abstract class FragmentHostActivity extends ScreenActivity {

    protected abstract String getScreenTitle();

    protected abstract Fragment createFragment(Bundle arguments);

    /** The layout: a toolbar_fragment_host and the container. */
    protected int getLayout() {
        return R.layout.activity_fragment_host;
    }

    protected int getContainer() {
        return R.id.frameLayout_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        setToolbar(R.id.toolbar_fragment_host, getScreenTitle());

        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getBundleExtra("bundle");
            Fragment fragment = createFragment(arguments);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(getContainer(), fragment).commit();
        }
    }
}
