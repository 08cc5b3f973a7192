/*
 * Downloads an image from a URL in the background and then sends it with a share intent. The
 * params carry the URL, an id used in the cache file name, and the status type. The file is kept
 * in the external cache and reused when it already exists. onPostExecute turns the file into a
 * FileProvider URI and starts either a WhatsApp send or a chooser. It shows a failure toast
 * instead when the download returned null.
 */
package com.example.status.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import mahadev.mahakal.shiv.video.status.R;

// Downloads an image to the cache and shares it: to WhatsApp for "wa", to any app for "all"
public class ShareImageTask extends AsyncTask<String, Void, File> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * "wa" sends straight to WhatsApp; any other value opens the chooser.
     */
    private String app;
    /**
     * Set in the background step and read in onPostExecute, which runs after that step.
     */
    private String statusType;

    public ShareImageTask(Context context, String app) {
        this.context = context;
        this.app = app;
    }

    @Override
    protected File doInBackground(String... params) {
        statusType = params[2];
        // Example: id 42 with type gif gives file42.gif, and any other type gives file42.jpg.
        File imageFile = new File(context.getExternalCacheDir(),
                "file" + params[1] + (statusType.equals("gif") ? ".gif" : ".jpg"));
        try {
            // An existing cache file is reused without checking its content.
            if (!imageFile.exists()) {
                try (InputStream input = new URL(params[0]).openStream();
                     OutputStream output = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
            return imageFile;
        } catch (Exception e) {
            Log.e("share_image", e.toString());
            // A partly written file is removed, so the next try downloads it again instead of
            // reusing it.
            imageFile.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File imageFile) {
        AppHelper appHelper = new AppHelper(context);
        if (imageFile == null) {
            appHelper.showToast(context.getString(R.string.failed_try_again));
            return;
        }
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // and that provider must cover the external cache folder.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(statusType.equals("gif") ? "image/gif" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, appHelper.getShareText());
        if (app.equals("wa")) {
            // Falls back to the business app's package when the regular app isn't reported as
            // installed.
            intent.setPackage(appHelper.isWhatsAppInstalled() ? "com.whatsapp" : "com.whatsapp.w4b");
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
        }
    }
}
