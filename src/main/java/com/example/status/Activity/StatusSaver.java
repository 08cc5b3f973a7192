/*
 * Shows WhatsApp statuses in two tabs, images and videos, once storage permission is granted. The
 * intent's "type" and "waType" extras go to CategoryPagerAdapter, which builds the two pages. The
 * pager gets its adapter only in onPermissionGranted, so the tabs stay empty until then. When type
 * is "status", a menu action reopens this activity with type "saved" for the same waType.
 */
package com.example.status.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import app.adapter.CategoryPagerAdapter;

import com.example.status.Util.AppHelper;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import mahadev.mahakal.shiv.video.status.R;

public class StatusSaver extends ScreenActivity implements PermissionListener {

    private ViewPager viewPager;
    private AppHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_items);

        helper = new AppHelper(this);
        // The RTL layout is applied before the toolbar and tabs are set up.
        helper.setRtlLayout(this);

        setToolbar(R.id.toolbar_ss, getResources().getString(R.string.status_saver));
        helper.loadBannerAd(findViewById(R.id.linearLayout_ss));

        TabLayout tabLayout = findViewById(R.id.tab_layout_ss);
        viewPager = findViewById(R.id.viewpager_ss);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.screen_images));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.screen_videos));
        // These two listeners keep tab selection and pager page in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(this).check();
    }

    /** While it shows the live statuses, one action opens the saved ones of the same WhatsApp. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The constant is compared first, so a missing "type" extra gives false instead of
        // throwing.
        if ("status".equals(getIntent().getStringExtra("type")))
            menu.add(Menu.NONE, R.id.saved_statuses, Menu.NONE, R.string.screen_saved_statuses)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    .setOnMenuItemClickListener(item -> {
                        // waType is carried over so the saved view belongs to the same WhatsApp as
                        // the live one.
                        startActivity(new Intent(this, StatusSaver.class).putExtra("type", "saved")
                                .putExtra("waType", getIntent().getStringExtra("waType")));
                        return true;
                    });
        // Returning true shows the menu even when no item was added.
        return true;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The 2 pages match the two tabs added in onCreate.
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), 2, this,
                getIntent().getStringExtra("type"), getIntent().getStringExtra("waType")));
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // After a denial the pager has no adapter, so only this message is shown.
        helper.showMessageDialog(getResources().getString(R.string.allow_storage));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // The request goes on without showing a rationale of its own, so the system prompt
        // appears.
        token.continuePermissionRequest();
    }
}
