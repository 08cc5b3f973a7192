/*
 * Shows saved status files full screen, one per page, and lets the user delete the current file or
 * share it to a chosen app or through the system chooser. The intent's "type" extra picks the list
 * the pager runs over: ApiConfig.imageFiles for "image", or ApiConfig.videoFiles for any other
 * value. selectFiles must point those static lists at the saved-status lists before the adapter is
 * built from them. The position field starts from the intent, then follows the visible page, and
 * every delete and share action reads the file at that index.
 */
package com.example.status.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StatusDetailAdapter;

import app.callback.IntStringsCallback;

import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;
import com.google.android.material.appbar.MaterialToolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import mahadev.mahakal.shiv.video.status.R;

public class DownloadStatusDetail extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Index of the page on screen; it indexes the list chosen by type, so it must stay below that
     * list's size.
     */
    private int position = 0;
    public MaterialToolbar toolbar;
    /**
     * "image" selects the image list; any other string selects the video list.
     */
    private String type;
    private Animation bounceAnimation;
    private StatusDetailAdapter pagerAdapter;
    private AppHelper helper;
    private IntStringsCallback videoListener;

    private void makeStatusBarTransparent() {

        // A transparent status bar colour only shows when the window draws the system bar
        // backgrounds, so the flag is added first; older versions skip both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Passing false jumps straight to the page with no scroll animation, so opening at position 5
     * does not slide through pages 0 to 4.
     */
    private void setCurrentPage(int num) {
        viewPager.setCurrentItem(num, false);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps position in step with the page the user swiped to, so delete and share act on
            // the file on screen.
            position = i;
        }
    };

    private void shareFile(String file) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        File fileWithinMyDir = new File(file);

        // FileProvider turns the path into a content URI; the authority is the package name plus
        // ".provider" and must match a provider the app declares, or getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(file)));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
    }

    private void shareToWhatsApp(String file) {

        Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getApplicationContext().getPackageName() + ".provider", new File(file));

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");

        // Targets the first package if isWhatsAppInstalled reports true, otherwise the business
        // package.
        String appPkg = helper.isWhatsAppInstalled() ? "com.whatsapp" : "com.whatsapp.w4b";

        sendIntent.setPackage(appPkg);
        // The receiving app needs this grant to read the content URI, because the file is exposed
        // only through the provider.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        startActivity(sendIntent);

    }

    /**
     * Makes the toolbar's up arrow act like back; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Wraps the base context so views inflated for this screen pass through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Deletes the file on disk at the current position, removes its entry from the same list the
     * adapter pages over, and refreshes the pager. position is not changed here; it follows the
     * next page the pager reports. Deleting the only file in a one-item list leaves size 0, so the
     * screen closes. Callers must ensure the list is not empty.
     */
    public void deleteCurrentFile() {

        if (type.equals("image")) {
            new File(ApiConfig.imageFiles.get(position).toString()).delete();
            ApiConfig.imageFiles.remove(position);

        } else {
            new File(ApiConfig.videoFiles.get(position).toString()).delete();
            ApiConfig.videoFiles.remove(position);

        }

        // The adapter holds the same list object, so it must be told the data changed after the
        // removal.
        pagerAdapter.notifyDataSetChanged();

        if (type.equals("image")) {
            if (ApiConfig.imageFiles.size() == 0) {
                finish();
            }
        } else {
            if (ApiConfig.videoFiles.size() == 0) {
                finish();
            }
        }

    }

    /** Points the lists this screen pages through at the saved statuses, which the saved tabs fill under their own names. */
    protected void selectFiles() {
        ApiConfig.imageFiles = ApiConfig.savedStatusFiles;
        ApiConfig.videoFiles = ApiConfig.downloadedFiles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is created below, because the adapter is handed whichever list
        // imageFiles or videoFiles refers to at that moment.
        selectFiles();
        setContentView(R.layout.activity_status_detail);

        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        toolbar = findViewById(R.id.toolbar_status_detail);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Let the content extend behind the status bar
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        makeStatusBarTransparent();

        Intent intent = getIntent();
        // Defaults to page 0 when the caller passes no position.
        position = intent.getIntExtra("position", 0);
        type = intent.getStringExtra("type");
        videoListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int pos, String url, String card_type, String name, String path_folder, String past_unpast_type) {
                startActivity(new Intent(DownloadStatusDetail.this, VideoPlayer.class)
                        .putExtra("Video_url", "file://" + ApiConfig.videoFiles.get(pos).toString())
                        .putExtra("video_type", "abcd"));
            }
        };
        helper = new AppHelper(this, videoListener);
        helper.setRtlLayout(this);

        viewPager = findViewById(R.id.viewpager_status_detail);
        LinearLayout llDownload = findViewById(R.id.ll_download_sd);
        LinearLayout llWhatsapp = findViewById(R.id.ll_whatsapp_sd);
        LinearLayout llShare = findViewById(R.id.ll_share_sd);

        ImageView download = findViewById(R.id.imageView_download_sd);
        ImageView whatsapp = findViewById(R.id.imageView_whatsapp_sd);
        ImageView share = findViewById(R.id.imageView_share_sd);
        TextView t_d = findViewById(R.id.textView_download_sd);

        // The download slot doubles as delete here, so its icon and label are replaced.
        download.setImageDrawable(getResources().getDrawable(R.drawable.del_ic));
        t_d.setText(getResources().getString(R.string.delete));

        LinearLayout linearLayout = findViewById(R.id.linearLayout_status_detail);
        helper.loadBannerAd(linearLayout);

        if (type.equals("image")) {
            pagerAdapter = new StatusDetailAdapter(this, ApiConfig.imageFiles, videoListener, type);

        } else {
            pagerAdapter = new StatusDetailAdapter(this, ApiConfig.videoFiles, videoListener, type);

        }
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the adapter is set, and position already holds the
        // intent's value when setCurrentPage runs.
        viewPager.addOnPageChangeListener(pageChangeListener);
        setCurrentPage(position);

        llDownload.setOnClickListener(view -> {

            download.startAnimation(bounceAnimation);

            // Skips the delete when the chosen list is already empty.
            if (type.equals("image")) {
                if (ApiConfig.imageFiles.size() != 0)
                    deleteCurrentFile();
            } else {
                if (ApiConfig.videoFiles.size() != 0)
                    deleteCurrentFile();
            }
        });

        llWhatsapp.setOnClickListener(view -> {

            whatsapp.startAnimation(bounceAnimation);

            // Both share buttons read the file at position in the list chosen by type.
            if (type.equals("image")) {
                shareToWhatsApp(ApiConfig.imageFiles.get(position).toString());
            } else {
                shareToWhatsApp(ApiConfig.videoFiles.get(position).toString());
            }
        });

        llShare.setOnClickListener(view -> {

            share.startAnimation(bounceAnimation);

            if (type.equals("image")) {
                shareFile(ApiConfig.imageFiles.get(position).toString());
            } else {
                shareFile(ApiConfig.videoFiles.get(position).toString());
            }
        });


    }
}
