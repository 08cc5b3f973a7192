/*
 * Hosts SubCategoryFragment3 in its own layout and container, titled with the intent's
 * "category_name" extra.
 */
package com.example.status.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.SubCategoryFragment3;

import mahadev.mahakal.shiv.video.status.R;

public class CategoryDetailsActivity extends FragmentHostActivity {

    @Override
    protected String getScreenTitle() {
        // Returns null when the extra is missing, which leaves the toolbar without a title.
        return getIntent().getStringExtra("category_name");
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return new SubCategoryFragment3();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_category_details;
    }

    @Override
    protected int getContainer() {
        return R.id.llCatDetailsParent;
    }
}
