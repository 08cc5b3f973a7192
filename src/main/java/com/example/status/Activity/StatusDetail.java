/*
 * Reuses the downloaded-status detail screen for the live status folders and turns its action
 * button into a save. The save copies the file on screen into the saved-status folder. selectFiles
 * points ApiConfig's shared paging lists at the live image and video lists, and the inherited
 * screen pages through those lists.
 */
package com.example.status.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.status.Util.ApiConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mahadev.mahakal.shiv.video.status.R;

import es.dmoral.toasty.Toasty;

/** The live WhatsApp statuses' twin of DownloadStatusDetail: the same screen over the live lists, with save in place of delete. */
public class StatusDetail extends DownloadStatusDetail {

    @Override
    protected void selectFiles() {
        ApiConfig.imageFiles = ApiConfig.statusFiles;
        ApiConfig.videoFiles = ApiConfig.statusVideoFiles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ImageView) findViewById(R.id.imageView_download_sd)).setImageResource(R.drawable.download_ic);
        ((TextView) findViewById(R.id.textView_download_sd)).setText(getResources().getString(R.string.screen_save));
        ViewPager viewPager = findViewById(R.id.viewpager_status_detail);
        // The file is picked at click time from the list that matches the intent's "type" and
        // indexed by the pager's current page, so the list order must match the pager's pages.
        findViewById(R.id.ll_download_sd).setOnClickListener(view -> save(
                (getIntent().getStringExtra("type").equals("image") ? ApiConfig.imageFiles : ApiConfig.videoFiles).get(viewPager.getCurrentItem())));
    }

    private void save(File file) {
        File dir = new File(ApiConfig.SAVED_STATUS_DIR);
        // The result of mkdirs is not checked. If the folder can't be made, opening the output
        // fails and the error toast is shown.
        dir.mkdirs();
        // A saved file with the same name is overwritten. Both streams close even when the copy
        // fails.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(new File(dir, file.getName()))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            Toasty.success(this, getResources().getString(R.string.screen_saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toasty.error(this, getResources().getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
        }
    }
}
