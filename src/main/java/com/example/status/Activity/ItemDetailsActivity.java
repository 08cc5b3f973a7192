/*
 * Hosts StatusDetailFragment, titled by the "title" extra, and hands it one AppHelper both through
 * its arguments and through a setter.
 */
package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.StatusDetailFragment;

import com.example.status.Util.AppHelper;

import mahadev.mahakal.shiv.video.status.R;

public class ItemDetailsActivity extends FragmentHostActivity {

    @Override
    protected String getScreenTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        AppHelper helper = new AppHelper(this);
        // This needs the intent to carry the "bundle" extra; when it is absent, arguments is null
        // and this call throws.
        arguments.putParcelable("Method", helper);
        StatusDetailFragment fragment = new StatusDetailFragment();
        // The same helper object that went into the arguments is also set directly on the
        // fragment.
        fragment.setSessionManager(helper);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_item_details;
    }

    @Override
    protected int getContainer() {
        return R.id.llItemDetailsParent;
    }
}
