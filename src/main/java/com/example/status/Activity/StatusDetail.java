package com.example.status.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StatusDetailAdapter;
import app.callback.IntStringsCallback;

import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

import ui.toast.styled.StyledToast;

/** The live WhatsApp statuses' twin of DownloadStatusDetail: same layout and pager, save in place of delete. */
public class StatusDetail extends ScreenActivity {

    private ViewPager viewPager;
    private List<File> files;
    private String type;
    private AppHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);

        setToolbar(R.id.toolbar_status_detail, "");

        type = getIntent().getStringExtra("type");
        files = type.equals("image") ? ApiConfig.statusFiles : ApiConfig.statusVideoFiles;
        IntStringsCallback videoListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int pos, String url, String cardType, String name, String folder, String extra) {
                startActivity(new Intent(StatusDetail.this, VideoPlayer.class)
                        .putExtra("Video_url", "file://" + files.get(pos).toString())
                        .putExtra("video_type", "abcd"));
            }
        };
        helper = new AppHelper(this, videoListener);
        helper.setRtlLayout(this);
        helper.loadBannerAd(findViewById(R.id.linearLayout_status_detail));

        ((TextView) findViewById(R.id.textView_download_sd)).setText(getResources().getString(R.string.screen_save));

        viewPager = findViewById(R.id.viewpager_status_detail);
        viewPager.setAdapter(new StatusDetailAdapter(this, files, videoListener, type));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);

        findViewById(R.id.ll_download_sd).setOnClickListener(view -> saveCurrentFile());
        findViewById(R.id.ll_whatsapp_sd).setOnClickListener(view ->
                share(helper.isWhatsAppInstalled() ? "com.whatsapp" : "com.whatsapp.w4b"));
        findViewById(R.id.ll_share_sd).setOnClickListener(view -> share(null));
    }

    private void saveCurrentFile() {
        File source = files.get(viewPager.getCurrentItem());
        File dir = new File(ApiConfig.SAVED_STATUS_DIR);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            StyledToast.success(this, getResources().getString(R.string.screen_saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            StyledToast.error(this, getResources().getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private void share(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", files.get(viewPager.getCurrentItem())))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (appPackage == null) {
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        } else {
            startActivity(intent.setPackage(appPackage));
        }
    }
}
