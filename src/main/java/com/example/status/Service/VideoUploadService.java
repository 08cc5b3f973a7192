/*
 * Uploads a local video and its thumbnail as one multipart POST from a foreground service, showing
 * progress in a custom notification. A START intent copies the upload fields from its extras into
 * instance fields, then startUpload builds the request on a new thread and enqueues it. Progress
 * callbacks send messages to a Handler made in onCreate, which redraws the notification (what 1)
 * or stops the service (what 2). A STOP intent, also sent by tapping the notification, cancels the
 * calls tagged "c_vu" and stops the service. Finishing, failing or stopping sets
 * AppHelper.showWelcome to true.
 */
package com.example.status.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import mahadev.mahakal.shiv.video.status.R;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public class VideoUploadService extends Service {

    /**
     * Filled from the START intent's extras in onStartCommand and read later by the upload thread,
     * so they must be set before startUpload runs.
     */
    private String userId, catId, videoType, videoTitle, videoLocal, videoThumbnail, langIds, videoTags;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The same id is used for startForeground and for every progress notify, so each update
     * replaces the one notification instead of adding new ones.
     */
    private int notificationId = 106;
    private String channelId = "upload_video";
    private RemoteViews notificationView;
    private Handler handler;
    private OkHttpClient uploadClient;
    private Thread uploadThread;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Built once and rebuilt after each progress change; setOnlyAlertOnce keeps these repeated
        // updates from alerting again.
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setChannelId(channelId)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(mahadev.mahakal.shiv.video.status.R.mipmap.ic_launcher_transparent)
                .setTicker(getResources().getString(mahadev.mahakal.shiv.video.status.R.string.ready_to_upload))
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);

        notificationView = new RemoteViews(getPackageName(), mahadev.mahakal.shiv.video.status.R.layout.my_custom_notification);
        notificationView.setTextViewText(mahadev.mahakal.shiv.video.status.R.id.nf_title, getString(R.string.app_name));
        notificationView.setProgressBar(mahadev.mahakal.shiv.video.status.R.id.progress, 100, 0, false);
        notificationView.setTextViewText(mahadev.mahakal.shiv.video.status.R.id.nf_percentage, getResources().getString(mahadev.mahakal.shiv.video.status.R.string.upload_video) + " (0%)");

        // tapping the notification stops the upload
        Intent cancel_intent = new Intent(this, VideoUploadService.class);
        cancel_intent.setAction("com.vu.action.STOP");
        // getService sends the STOP intent back into this service's onStartCommand rather than
        // opening an activity.
        PendingIntent cancel_pendingIntent = PendingIntent.getService(this, 0, cancel_intent, 0);
        notificationView.setOnClickPendingIntent(mahadev.mahakal.shiv.video.status.R.id.relativeLayout_nf, cancel_pendingIntent);

        notificationBuilder.setCustomContentView(notificationView);

        // On Android O and later, the channel named by channelId must exist before the
        // notification is shown, so it is created before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Promotes the service to foreground at once, with the 0% notification, before any upload
        // has started.
        startForeground(notificationId, notificationBuilder.build());

        // what 1: progress update, what 2: upload finished
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Parsed before the switch, so each message needs a numeric obj; what 2 sends "0"
                // for this reason. For example, a percent of 0.4567 becomes "45", and the text
                // reads the upload_video string followed by " (45 %)".
                int progress_int = Integer.parseInt(msg.obj.toString());
                switch (msg.what) {
                    case 1:
                        notificationView.setProgressBar(mahadev.mahakal.shiv.video.status.R.id.progress, 100, progress_int, false);
                        notificationView.setTextViewText(mahadev.mahakal.shiv.video.status.R.id.nf_percentage, getResources().getString(mahadev.mahakal.shiv.video.status.R.string.upload_video)+ " ("+progress_int + " %)");
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        break;

                    case 2:
                        // false detaches the service from the foreground but leaves the
                        // notification showing its last progress.
                        stopForeground(false);
                        stopSelf();
                        break;

                }

                return false;
            }
        });


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also leaves the notification in place when the service is destroyed.
        stopForeground(false);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {   // a restart after the process died: the upload's data is gone
            stopSelf();
            return START_NOT_STICKY;
        }
        // START carries eight string extras; any missing one is stored as null.
        if (intent.getAction() != null && intent.getAction().equals("com.vu.action.START")) {
            userId = intent.getStringExtra("user_id");
            catId = intent.getStringExtra("cat_id");
            videoType = intent.getStringExtra("videoType");
            videoTitle = intent.getStringExtra("video_title");
            videoLocal = intent.getStringExtra("video_local");
            videoThumbnail = intent.getStringExtra("video_thumbnail");
            langIds = intent.getStringExtra("lang_ids");
            videoTags = intent.getStringExtra("video_tags");
            startUpload();
        }

        if (intent.getAction() != null && intent.getAction().equals("com.vu.action.STOP")) {
            try {

                // cancel queued and running upload calls tagged "c_vu"
                if (uploadClient!=null){
                    for (Call call : uploadClient.dispatcher().queuedCalls()) {
                        // Every request built by startUpload carries the "c_vu" tag, so this
                        // cancels the upload whether it is still waiting in the dispatcher or
                        // already sending.
                        if(call.request().tag().equals("c_vu")) call.cancel();
                    }
                    for (Call call : uploadClient.dispatcher().runningCalls()) {
                        if(call.request().tag().equals("c_vu")) call.cancel();
                    }
                }
                if (handler!=null)
                    handler.removeCallbacks(uploadThread);

                if (uploadThread!=null) {
                    // The call runs on OkHttp's dispatcher threads after enqueue, so interrupting
                    // this thread does not end the transfer; the cancels above are what stop it.
                    uploadThread.interrupt();
                    uploadThread=null;
                }
                stopForeground(false);
                stopSelf();

                AppHelper.showWelcome = true;

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // After the process dies the system may restart the service with a null intent, which the
        // check at the top answers by stopping.
        return START_STICKY;
    }


    public void startUpload(){
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A new client for each upload, kept in a field so a later STOP can reach its
                // dispatcher.
                uploadClient = new OkHttpClient();

                Request.Builder request = new Request.Builder()
                        .url(ApiConfig.apiUrl);
                request.tag("c_vu");

                File file = new File(videoLocal);
                File fileThumbnail = new File(videoThumbnail);

                MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                multipartBody.setType(MultipartBody.FORM);

                ApiHelper apiClient = new ApiHelper(getApplicationContext());
                Gson gson = new Gson();
                // Starts from ApiHelper's fields turned into JSON, then adds the upload's own
                // properties; the whole object goes as the single "data" part after
                // ApiHelper.encode.
                JsonObject requestObj = (JsonObject) gson.toJsonTree(apiClient);
                requestObj.addProperty("method_name", "user_video_upload");
                requestObj.addProperty("cat_id", catId);
                requestObj.addProperty("video_layout", videoType);
                requestObj.addProperty("user_id", userId);
                requestObj.addProperty("video_title", videoTitle);
                requestObj.addProperty("lang_ids", langIds);
                requestObj.addProperty("video_tags", videoTags);

                multipartBody.addFormDataPart("data", ApiHelper.encode(requestObj.toString()));
                // A null media type gives these file parts no Content-Type; the parts are sent in
                // the order data, thumbnail, video.
                multipartBody.addFormDataPart("video_thumbnail", fileThumbnail.getName(), RequestBody.create(null, fileThumbnail));
                multipartBody.addFormDataPart("video_local", file.getName(), RequestBody.create(null, file));

                RequestBody  requestBody = multipartBody.build();

                // Wraps the body so that writing it reports progress; percent is a fraction, which
                // is why it is multiplied by 100 below.
                RequestBody rqProgressBody = ProgressHelper.withProgress(requestBody, new ProgressUIListener() {
                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        Log.e("TAG", "=============start===============");
                        Log.e("TAG", "numBytes:" + numBytes);
                        Log.e("TAG", "totalBytes:" + totalBytes);
                        Log.e("TAG", "percent:" + percent);
                        Log.e("TAG", "speed:" + speed);
                        Log.e("TAG", "============= end ===============");

                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = "" + (int)(percent * 100);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        super.onUIProgressFinish();
                        Log.e("TAG", "onUIProgressFinish:");

                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = "0";
                        handler.sendMessage(message);

                        AppHelper.showWelcome = true;
                    }

                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        super.onUIProgressStart(totalBytes);
                        Log.e("TAG", "onUIProgressStart:" + totalBytes);
                    }
                });

                request.post(rqProgressBody);
                // enqueue returns at once, so the upload thread ends here and the results arrive
                // in the callbacks below on an OkHttp thread.
                uploadClient.newCall(request.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "=============onFailure===============");
                        e.printStackTrace();
                        AppHelper.showWelcome = true;
                        // A cancel from STOP also lands in onFailure; only the flag is set then,
                        // with no toast, since STOP has already stopped the service.
                        if (call.isCanceled()) return;   // stopped from the notification
                        // Posted to the Handler's thread so the toast and the service calls run
                        // there rather than on the network thread; stopForeground(true) removes
                        // the notification.
                        handler.post(() -> {
                            Toast.makeText(getApplicationContext(), mahadev.mahakal.shiv.video.status.R.string.failed_try_again, Toast.LENGTH_SHORT).show();
                            stopForeground(true);
                            stopSelf();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("TAG", "=============onResponse===============");
                        Log.e("TAG", "request headers:" + response.request().headers());
                        Log.e("TAG", "response headers:" + response.headers());
                        // The body is never read, so closing it right away releases the
                        // connection.
                        response.close();
                        // A non-2xx status is handed to onFailure as an IOException such as "HTTP
                        // 500", giving the same toast and stop as a network error.
                        if (!response.isSuccessful()) onFailure(call, new IOException("HTTP " + response.code()));
                    }
                });

            }
        });

        // Each START calls this again, and the new thread replaces uploadThread and, when it runs,
        // uploadClient.
        uploadThread.start();
    }

}
