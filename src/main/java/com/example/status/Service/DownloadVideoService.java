/*
 * Runs a foreground service that downloads one video over OkHttp into a directory given by the
 * start intent, shows progress in a custom notification and reports percentages to one static
 * listener. A "com.dv.action.START" intent copies its extras into instance fields and calls
 * startDownload, whose thread only enqueues the call; OkHttp's callback then streams the body to
 * disk. Progress callbacks send messages to a Handler built in onCreate, which redraws the
 * notification (what 1) or stops the service (what 2). Tapping the notification sends
 * "com.dv.action.STOP", which cancels calls tagged "c_dv", deletes the partial file and can remove
 * the database entry. The STOP handler and the callbacks read whatever fields the most recent
 * START wrote, so a second START overwrites the first download's state.
 */
package com.example.status.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.database.StatusDatabase;
import com.example.status.Util.AppHelper;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

import mahadev.mahakal.shiv.video.status.R;

public class DownloadVideoService extends Service {

    public interface DownloadProgressListener {
        void onProgressUpdate(int progress, String videoId);
    }
    /**
     * The listener is static, so a single listener outlives service instances, and setting a new
     * one replaces the old one. It is called with a 0–100 percentage and the current videoId.
     */
    private static DownloadProgressListener progressListener;
    public static void setProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
    }
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationViews;
    private Handler handler;
    /**
     * The same id is used for the builder and for the NotificationChannel created on Android O and
     * later, so the notification is posted to that channel.
     */
    private String channelId = "download_video";
    private StatusDatabase database;
    /**
     * These fields are filled only by a START intent and are later read by the OkHttp callbacks
     * and by the STOP branch.
     */
    private String videoId, downloadUrl, filePath, outputPath, fileName, saveDirectory, statusType;
    /**
     * A fixed id makes startForeground and every progress notify() replace the same notification.
     */
    private int notificationId = 107;
    /**
     * Chooses the watermark label instead of the downloading label in the progress text.
     */
    private boolean showWatermark = false;
    /**
     * This client is created anew on each download thread, and the STOP branch uses it to find
     * tagged calls in its dispatcher.
     */
    private OkHttpClient httpClient;
    private Thread downloadThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this is a started-only service that does not accept binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new StatusDatabase(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_transparent);
        notificationBuilder.setTicker(getResources().getString(R.string.downloading));
        notificationBuilder.setWhen(System.currentTimeMillis());
        // Without this flag, the frequent notify() calls from progress updates could make a sound
        // or vibrate each time.
        notificationBuilder.setOnlyAlertOnce(true);

        notificationViews = new RemoteViews(getPackageName(), R.layout.my_custom_notification);
        notificationViews.setTextViewText(R.id.nf_title, getString(R.string.app_name));
        // The bar's maximum is 100 to match the percentage computed from ProgressHelper's
        // fractional percent.
        notificationViews.setProgressBar(R.id.progress, 100, 0, false);
        notificationViews.setTextViewText(R.id.nf_percentage, getResources().getString(R.string.downloading) + " (0%)");
        Intent stopSelf = new Intent(this, DownloadVideoService.class);
        stopSelf.setAction("com.dv.action.STOP");
        // The PendingIntent targets this service with the STOP action, so tapping the notification
        // layout reaches onStartCommand. FLAG_IMMUTABLE is only added from API 23, where it first
        // exists.
        PendingIntent onClickIntent = PendingIntent.getService(this, 0, stopSelf, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.relativeLayout_nf, onClickIntent);
        notificationBuilder.setCustomContentView(notificationViews);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The service becomes foreground here, before any intent is handled, so it does so even
        // when first started with a STOP action.
        startForeground(notificationId, notificationBuilder.build());
        // what 1: progress update, what 2: download finished
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Both message kinds carry a decimal string; what 2 sends "0". For example, a
                // percent of 0.456 becomes 45 and then "45", which parses back to 45.
                int percentage = Integer.parseInt(message.obj.toString());
                switch (message.what) {
                    case 1:
                        notificationViews.setProgressBar(R.id.progress, 100, percentage, false);
                        if(showWatermark){
                            notificationViews.setTextViewText(R.id.nf_percentage, getResources().getString(R.string.watermark) + " (" + percentage + " %" + ")");
                        }else{
                            notificationViews.setTextViewText(R.id.nf_percentage, getResources().getString(R.string.downloading) + " (" + percentage + " %" + ")");
                        }
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        break;

                    case 2:
                        // Passing false leaves the notification showing after a finished download,
                        // unlike the failure path, which removes it.
                        stopForeground(false);
                        stopSelf();
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, and on a plain
                // Handler that method does nothing.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This calls stopForeground(false), so the notification stays visible after the service is
        // destroyed.
        stopForeground(false);
        stopSelf();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals("com.dv.action.START")) {
                videoId = intent.getStringExtra("video_id");
                downloadUrl = intent.getStringExtra("downloadUrl");
                filePath = intent.getStringExtra("file_path");
                fileName = intent.getStringExtra("file_name");
                intent.getStringExtra("layout_type");
                statusType = intent.getStringExtra("status_type");

                // The download writes under saveDirectory and STOP deletes under outputPath, so
                // both must equal file_path.
                saveDirectory = filePath;
                outputPath = saveDirectory;
                startDownload();
            }
            if (intent.getAction() != null && intent.getAction().equals("com.dv.action.STOP")) {
                try {
                    if (httpClient != null) {
                        // Queued and running calls are both searched because a STOP can arrive
                        // before the call has been dispatched. The tag is the object set by
                        // requestBuilder.tag("c_dv").
                        for (Call call : httpClient.dispatcher().queuedCalls()) {
                            if (call.request().tag().equals("c_dv")) {
                                call.cancel();
                            }
                        }
                        for (Call call : httpClient.dispatcher().runningCalls()) {
                            if (call.request().tag().equals("c_dv")) {
                                call.cancel();
                            }
                        }
                    }
                    if (handler != null) {
                        // The download thread only enqueues the request and finishes, and the
                        // transfer runs on OkHttp's dispatcher threads, so it is the cancel calls
                        // above that stop the I/O.
                        handler.removeCallbacks(downloadThread);
                    }
                    if (downloadThread != null) {
                        downloadThread.interrupt();
                        downloadThread = null;
                    }
                    if (database != null) {
                        // The database entry is deleted only when canSave returns false for this
                        // video id and status type.
                        if (!database.canSave(videoId, statusType)) {
                            database.deleteDownload(videoId, statusType);
                        }
                    }
                    if (outputPath != null || fileName != null) {
                        File file = new File(outputPath, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    stopForeground(false);
                    stopSelf();
                    // Resetting the shared flag lets another download start after a stop.
                    AppHelper.canDownload = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // If the system restarts this sticky service, it delivers a null intent, and only
        // onCreate's startForeground runs for it.
        return START_STICKY;
    }

    public void startDownload() {
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                httpClient = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(downloadUrl);
                // Asking for identity encoding stops OkHttp from requesting gzip, which would drop
                // the body's known length that ProgressHelper uses to compute percentages.
                requestBuilder.addHeader("Accept-Encoding", "identity");
                requestBuilder.get();
                // The tag is how the STOP branch identifies this request among the dispatcher's
                // calls.
                requestBuilder.tag("c_dv");
                httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("TAG", "=============onResponse===============");
                        // A non-2xx response is closed and sent to onFailure, which deletes the
                        // target file and stops the service.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }

                        // The wrapper fires these callbacks as readAll below pulls bytes through
                        // it.
                        ResponseBody body = ProgressHelper.withProgress(response.body(), new ProgressUIListener() {
                            @Override
                            public void onUIProgressChanged(long bytesWritten, long contentLength, float percent, float speed) {
                                Log.e("TAG", "=============start===============");
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                // percent is a fraction from 0 to 1, so it is scaled and
                                // truncated; for example, 0.999 gives 99.
                                int percentage = (int) (percent * 100);
                                msg.obj = percentage+"";
                                handler.sendMessage(msg);

                                if (progressListener != null) {
                                    progressListener.onProgressUpdate(percentage, videoId);
                                }
                            }

                            @Override
                            public void onUIProgressFinish() {
                                super.onUIProgressFinish();
                                Log.e("TAG", "onUIProgressFinish:");
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.obj = 0+"";
                                handler.sendMessage(msg);
                                // The flag is reset before scanning so that a new download can
                                // start as soon as progress reports completion.
                                AppHelper.canDownload = true;
                                scanDownloadedFile(saveDirectory, fileName);
                            }

                            @Override
                            public void onUIProgressStart(long contentLength) {
                                super.onUIProgressStart(contentLength);
                                Log.e("TAG", "onUIProgressStart:" + contentLength);
                                Toasty.success(getApplicationContext(), getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                            }
                        });


                        try {
                            BufferedSource inputSource = body.source();
                            // This path is the same one that onFailure and the STOP branch delete:
                            // saveDirectory joined with fileName.
                            File outFile = new File(saveDirectory + "/" + fileName);
                            BufferedSink outputSink = Okio.buffer(Okio.sink(outFile));
                            inputSource.readAll(outputSink);
                            outputSink.flush();
                            outputSink.close();
                            inputSource.close();
                            // The finished file is registered with the media store and declared as
                            // video/mp4.
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{outFile.getPath()},
                                    new String[]{"video/mp4"}, null);
                        } catch (Exception e) {
                            Log.d("show_data", e.toString());
                            response.close();
                            // Any read or write error closes the response and takes the shared
                            // failure path.
                            onFailure(call, new IOException(e));
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "=============onFailure===============");
                        e.printStackTrace();
                        Log.d("error_downloading", e.toString());
                        AppHelper.canDownload = true;
                        // A cancelled call means STOP has already deleted the file and stopped the
                        // service, so only the download flag is reset.
                        if (call.isCanceled()) return;   // stopped from the notification
                        new File(saveDirectory, fileName).delete();
                        // Posting to the handler runs the stop on the looper the handler was built
                        // on in onCreate. Passing true removes the notification after a failure.
                        handler.post(() -> {
                            stopForeground(true);
                            stopSelf();
                        });
                    }
                });
            }
        });
        downloadThread.start();
    }
    /**
     * A null MIME type lets the scanner infer the type from the file, and the completion callback
     * does nothing.
     */
    public void scanDownloadedFile(String filePath, String fileName) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{filePath + "/" + fileName},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
