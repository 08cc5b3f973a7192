/*
 * Shows downloaded items in two tabs, "Landscape" and "Portrait", over a pager. Its adapter is
 * created only once write-storage permission is granted through Dexter. A denial opens a
 * non-cancelable dialog that either re-runs the same check, so the grant or deny callbacks fire
 * again, or leaves the screen. Tabs and pager are linked both ways: page swipes update the tab and
 * tab taps move the pager. The "isForPortrait" extra preselects the second tab, and the grant
 * handler then moves the pager to whichever tab is selected.
 */
package com.example.status.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.status.main.adapter.DownloadedItemsAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.example.status.Util.AppHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mahadev.mahakal.shiv.video.status.R;

public class DownloadedItemsActivity extends AppCompatActivity implements PermissionListener {

    private MaterialToolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DownloadedItemsAdapter pagerAdapter;
    private AppHelper helper;
    private LinearLayout layout;
    private boolean isForPortrait;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * msg is parsed as HTML. Cancel is disabled, so the user must pick: allow re-runs the
     * permission check with this activity as listener, so a further denial reopens this dialog;
     * exit goes back.
     */
    public void showPermissionDialog(String msg) {
        MaterialAlertDialogBuilder alertDialogBuilder =
                new MaterialAlertDialogBuilder(this, R.style.DialogTitleTextStyle);

        alertDialogBuilder.setMessage(Html.fromHtml(msg));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.allow_permission), (dialog, which) -> {

            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(this).check();

        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.exit), (dialog, which) -> {

            onBackPressed();

        });

        alertDialogBuilder.create().show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_items);

        helper = new AppHelper(this);
        helper.setRtlLayout(this);

        Intent intent = getIntent();
        isForPortrait = intent.getBooleanExtra("isForPortrait", false);

        String[] titles = {
                "Landscape",
                "Portrait"
        };

        toolbar = findViewById(R.id.toolbar_ss);
        toolbar.setTitle(getResources().getString(R.string.status_saver));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Replaces the status_saver title set above, so the toolbar ends up with the downloads
        // text.
        toolbar.setTitle(getResources().getString(R.string.downloads));

        tabLayout = findViewById(R.id.tab_layout_ss);
        viewPager = findViewById(R.id.viewpager_ss);
        layout = findViewById(R.id.linearLayout_ss);
        helper.loadBannerAd(layout);

        // Adds one tab per title; the bound of 2 must match the length of titles.
        for (int i = 0; i < 2; i++) {
            TabLayout tabLayout1 = this.tabLayout;
            TabLayout.Tab tab = tabLayout1.newTab();
            tab.setText(titles[i]);
            tabLayout1.addTab(tab);
        }

        // Results arrive through this activity's PermissionListener callbacks; until
        // onPermissionGranted runs, the pager has no adapter and so no pages.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(this).check();

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Index 1 is "Portrait". This can run before the adapter exists, which is why
        // onPermissionGranted re-applies the selected tab.
        if (isForPortrait) {
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Every denial, permanent or not, reopens the permission dialog with the allow_storage
     * message.
     */
    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        response.isPermanentlyDenied();
        showPermissionDialog(getResources().getString(R.string.allow_storage));
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {

        // The page count comes from the tab count, so pages and tabs line up one to one.
        pagerAdapter = new DownloadedItemsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());   // a tab selected before the pages existed

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Lets Dexter go on to the system permission prompt without showing a separate rationale
        // first.
        token.continuePermissionRequest();
    }
}
