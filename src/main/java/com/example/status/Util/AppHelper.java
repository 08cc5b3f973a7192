/*
 * Bundles helper routines for screens: login and first-run flags in the private "login"
 * preferences file, banner ads chosen from stored switches, sharing, installed-app checks, screen
 * metrics, a favourite toggle request and media downloads. Each Context-taking constructor binds a
 * Context, opens a StatusDatabase and creates one SharedPreferences.Editor that later writers
 * reuse and commit synchronously. Banner calls go from loadBanner to loadAdByLogin or
 * loadFacebookBanner, and then to expandView once an ad loads. downloadMedia starts the file
 * transfer and also runs DownloadMediaTask, which saves a video thumbnail and records the download
 * row on the main thread.
 */
package com.example.status.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.BooleanCallback;
import app.callback.CallbackMarker;
import app.callback.IntStringsCallback;
import app.callback.StringPairCallback;
import app.database.StatusDatabase;
import app.model.ContentDetails;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.example.status.Service.DownloadVideoService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Okio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import mahadev.mahakal.shiv.video.status.R;

import org.json.JSONException;
import org.json.JSONObject;

import es.dmoral.toasty.Toasty;

public class AppHelper implements Parcelable {

    public static boolean showWelcome = true;
    /**
     * Set to false when a video download service is started and back to true when an image or GIF
     * download fails; it is static, so every instance sees the same value.
     */
    public static boolean canDownload = true;
    public static boolean ready;
    public static boolean loginRequired;
    /**
     * prefs and editor point at the private "login" file; editor is public and shared, so puts
     * left uncommitted by other code are written by the next commit here.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Key names are kept as instance fields so they travel through writeToParcel; among these
     * public keys, only loginPrefKey, loginTypeKey and languageHindiSelectedKey are read by
     * methods in this class.
     */
    public String loginPrefKey = "pref_login";
    public String profileIdKey = "profileId";
    public String authIdKey = "auth_id";
    public String userEmailKey = "userEmail";
    public String userPasswordKey = "userPassword";
    public String userNameKey = "userName";
    public String userImageKey = "userImage";
    public String loginTypeKey = "loginType";
    public String showLoginKey = "show_login";
    public String notificationKey = "notification";
    public String verificationCodeKey = "verification_code";
    public String isVerificationKey = "is_verification";
    public String regNameKey = "reg_name";
    public String regEmailKey = "reg_email";
    public String regPasswordKey = "reg_password";
    public String regPhoneNoKey = "reg_phoneNo";
    public String regReferenceKey = "reg_reference";
    public String languageHindiSelectedKey = "language_hindi_selected";
    public String languageIdsKey = "language_ids";
    public String urlWhenLanSavedKey = "url_when_lan_saved";
    public String bottomAdTypeInItemDetailKey = "bottomAdTypeInItemDetail";
    public String bottomAdTypeAdmobKey = "bottomAdTypeAdmob";
    public String bottomAdTypeFbKey = "bottomAdTypeFb";
    public String bottomAdTypeBothKey = "bottomAdTypeBoth";
    private String prefsName = "login";
    private String firstTimeKey = "firstTime";
    /**
     * Name of the file last chosen by downloadMedia, e.g. "filename-42.mp4" for id 42 and a video;
     * it is also written to the parcel.
     */
    private String downloadFileName;
    /**
     * Receives fullscreen changes through setFullscreen; set only by the four-argument constructor
     * or setListener, otherwise null.
     */
    private BooleanCallback listener;
    private Context context;
    private StatusDatabase database;

    /**
     * The IntStringsCallback argument is accepted but not stored.
     */
    @SuppressLint("CommitPrefEdits")
    public AppHelper(Activity activity, IntStringsCallback activityCallback) {
        this.context = activity;
        this.database = new StatusDatabase(activity);
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        init();
    }

    /**
     * Same as the two-argument form but also keeps listener; the callback and marker arguments are
     * not stored.
     */
    @SuppressLint("CommitPrefEdits")
    public AppHelper(Activity activity, IntStringsCallback activityCallback, CallbackMarker marker, BooleanCallback listener) {
        this.context = activity;
        this.database = new StatusDatabase(activity);
        this.listener = listener;
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        init();
    }

    /**
     * Accepts any Context, but getAdSize and showMessageDialog cast it to AppCompatActivity, so
     * banners and dialogs need an activity here.
     */
    @SuppressLint("CommitPrefEdits")
    public AppHelper(Context context) {
        this.context = context;
        this.database = new StatusDatabase(context);
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        init();
    }

    /**
     * Rebuilds only the key strings and downloadFileName, reading them in exactly the order
     * writeToParcel writes them; context, prefs, editor, database and listener stay null, so
     * preference, dialog, ad and download methods are not usable on such an instance.
     */
    protected AppHelper(Parcel in) {
        prefsName = in.readString();
        loginPrefKey = in.readString();
        firstTimeKey = in.readString();
        profileIdKey = in.readString();
        authIdKey = in.readString();
        userEmailKey = in.readString();
        userPasswordKey = in.readString();
        userNameKey = in.readString();
        userImageKey = in.readString();
        loginTypeKey = in.readString();
        showLoginKey = in.readString();
        notificationKey = in.readString();
        verificationCodeKey = in.readString();
        isVerificationKey = in.readString();
        regNameKey = in.readString();
        regEmailKey = in.readString();
        regPasswordKey = in.readString();
        regPhoneNoKey = in.readString();
        regReferenceKey = in.readString();
        languageHindiSelectedKey = in.readString();
        languageIdsKey = in.readString();
        urlWhenLanSavedKey = in.readString();
        downloadFileName = in.readString();
        bottomAdTypeInItemDetailKey = in.readString();
        bottomAdTypeAdmobKey = in.readString();
        bottomAdTypeFbKey = in.readString();
        bottomAdTypeBothKey = in.readString();
    }

    public static final Creator<AppHelper> CREATOR = new Creator<AppHelper>() {
        @Override
        public AppHelper createFromParcel(Parcel in) {
            return new AppHelper(in);
        }

        @Override
        public AppHelper[] newArray(int size) {
            return new AppHelper[size];
        }
    };

    /**
     * Computes an anchored adaptive banner size for the full screen width in dp, e.g. 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp. The context must be an AppCompatActivity, or the
     * cast throws ClassCastException.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Each installed check asks PackageManager for a launch intent for a fixed package name and
     * treats a non-null intent as installed.
     */
    public boolean isWhatsAppBusinessInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.whatsapp.w4b") != null;
    }

    public boolean isFacebookInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.facebook.katana") != null;
    }

    public boolean isMessengerInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.facebook.orca") != null;
    }

    public boolean isTwitterInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.twitter.android") != null;
    }

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, while undefined
     * and no both give false.
     */
    public boolean isDarkMode() {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
            default:
                return false;
        }
    }

    /**
     * Reports whether the active network is connected; with a null context the two flags are never
     * set, so the result is false.
     */
    public boolean isNetworkConnected() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return haveConnectedMobile || haveConnectedWifi;
        }
    }

    /**
     * Logged-in users get the plain AdMob request and everyone else gets the request carrying the
     * npa extra; a missing login flag reads as false.
     */
    public void loadAdByLogin(LinearLayout expandedView) {
        boolean isLogin = prefs.getBoolean(loginPrefKey, false);
        if (isLogin) {
            loadAdMobBannerPlain(expandedView);
        } else {
            loadAdMobBanner(expandedView);
        }
    }

    /**
     * Acts only while firstTimeKey is unset or false; it then stores login false and firstTime
     * true, and commit writes synchronously so an immediate read sees the flag.
     */
    public void markFirstTimeDone() {
        if (!prefs.getBoolean(firstTimeKey, false)) {
            editor.putBoolean(loginPrefKey, false);
            editor.putBoolean(firstTimeKey, true);
            editor.commit();
        }
    }

    /**
     * Called at the end of each Context-taking constructor; its body is empty.
     */
    public void init() {
    }

    public void setListener(BooleanCallback listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IntStringsCallback callback) {
    }

    public void setCallback(CallbackMarker callback) {
    }

    /**
     * Builds a plain-text ACTION_SEND whose text is the url, a blank line, then getShareText().
     * "wa" pins the intent to com.whatsapp when that package has a launch intent and to
     * com.whatsapp.w4b otherwise; "all" leaves the target unset so the system resolves it; any
     * other value sends nothing.
     */
    public void shareToApp(String app, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String shareBody = url + "\n\n" + getShareText();
        switch (app) {
            case "wa":
                intent.setType("text/plain");
                boolean isWaInstalled = isWhatsAppInstalled();
                String whatsAppPackage;
                if (isWaInstalled) {
                    whatsAppPackage = "com.whatsapp";
                } else {
                    whatsAppPackage = "com.whatsapp.w4b";
                }
                intent.setPackage(whatsAppPackage);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(intent);
                break;
            case "all":
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void loadBannerAd(LinearLayout adContainer) {

        loadBanner(adContainer);
    }

    /**
     * Adds an AdMob adaptive banner whose request carries npa=1 in AdMobAdapter extras, but only
     * when ApiConfig.contentInfo exists and isFavorite() is true; otherwise the container is
     * hidden. When reached through loadBanner, the container stays GONE until onAdLoaded calls
     * expandView.
     */
    public void loadAdMobBanner(LinearLayout expandedView) {

        if (ApiConfig.contentInfo != null && ApiConfig.contentInfo.isFavorite()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            BaseAdView adView = new com.google.android.gms.ads.AdView(context);
            AdRequest.Builder _adBuilder = new AdRequest.Builder();
            _adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest _adRequest = _adBuilder.build();

            adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            adView.setAdSize(getAdSize());
            expandedView.addView(adView);
            adView.loadAd(_adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    expandView(expandedView);
                }
            });

        } else {
            expandedView.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadAdMobBanner, with the same contentInfo condition, but with a default
     * request that has no extras.
     */
    public void loadAdMobBannerPlain(LinearLayout expandedView) {

        if (ApiConfig.contentInfo != null && ApiConfig.contentInfo.isFavorite()) {

            BaseAdView mAdView = new com.google.android.gms.ads.AdView(context);
            AdRequest.Builder _adBuilder = new AdRequest.Builder();
            AdRequest _adRequest = _adBuilder.build();

            mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            mAdView.setAdSize(getAdSize());
            expandedView.addView(mAdView);
            mAdView.loadAd(_adRequest);

            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    expandView(expandedView);
                }
            });

        } else {
            expandedView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored login flag only when it is set, committing at once, then always shows the
     * message in a dialog; favouritePost calls it when the server answers status "-2".
     */
    public void logoutAndShowMessage(String message) {

        boolean isLogin = prefs.getBoolean(loginPrefKey, false);
        if (isLogin) {
            String loginType = prefs.getString(loginTypeKey, "");
            editor.putBoolean(loginPrefKey, false);
            editor.commit();
        }

        showMessageDialog(message);
    }

    /**
     * Adds a BANNER_HEIGHT_90 view from com.facebook.ads when the stored isAdsEnabled flag is
     * true, else hides the container. On error it falls back to loadAdByLogin on the same
     * container, which adds the AdMob banner beside the failed view; on success expandView reveals
     * it.
     */
    public void loadFacebookBanner(LinearLayout expandedView) {

        boolean isEnable = prefs.getBoolean("isAdsEnabled", false);
        if (isEnable) {
            AdView adView = new AdView(context, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

            expandedView.addView(adView);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    loadAdByLogin(expandedView);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    expandView(expandedView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // The listener is attached through the load config built here, so it is in place
            // before the request starts.
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            expandedView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the flag to listener, which must have been supplied by the four-argument
     * constructor or setListener; with none set, the call throws NullPointerException.
     */
    public void setFullscreen(boolean fullscreen) {

        listener.onChanged(fullscreen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 27 strings; Parcel reads are positional, so this order must match the Parcel
     * constructor, and a new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(prefsName);
        dest.writeString(loginPrefKey);
        dest.writeString(firstTimeKey);
        dest.writeString(profileIdKey);
        dest.writeString(authIdKey);
        dest.writeString(userEmailKey);
        dest.writeString(userPasswordKey);
        dest.writeString(userNameKey);
        dest.writeString(userImageKey);
        dest.writeString(loginTypeKey);
        dest.writeString(showLoginKey);
        dest.writeString(notificationKey);
        dest.writeString(verificationCodeKey);
        dest.writeString(isVerificationKey);
        dest.writeString(regNameKey);
        dest.writeString(regEmailKey);
        dest.writeString(regPasswordKey);
        dest.writeString(regPhoneNoKey);
        dest.writeString(regReferenceKey);
        dest.writeString(languageHindiSelectedKey);
        dest.writeString(languageIdsKey);
        dest.writeString(urlWhenLanSavedKey);
        dest.writeString(downloadFileName);
        dest.writeString(bottomAdTypeInItemDetailKey);
        dest.writeString(bottomAdTypeAdmobKey);
        dest.writeString(bottomAdTypeFbKey);
        dest.writeString(bottomAdTypeBothKey);

    }

    /**
     * Hides the container first so nothing shows until an ad loads. Both isAdsEnabled and isBanner
     * must be true, and then isAdmobEnabled chooses AdMob through loadAdByLogin over the
     * com.facebook.ads banner. Missing keys read as false, so with no stored flags no banner is
     * shown.
     */
    public void loadBanner(LinearLayout bannerContainer) {

        bannerContainer.setVisibility(View.GONE);

        boolean isAdEnabled = prefs.getBoolean("isAdsEnabled", false);
        boolean isBannerEnabled = prefs.getBoolean("isBanner", false);
        if (isAdEnabled && isBannerEnabled) {
            boolean isAdmob = prefs.getBoolean("isAdmobEnabled", false);
            if (isAdmob) {
                loadAdByLogin(bannerContainer);
            } else {
                loadFacebookBanner(bannerContainer);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a favourite or unfavourite request: Gson serializes the ApiHelper instance as the base
     * JSON, then post_id, user_id, type and method_name are added, and the encoded text is posted
     * as the data form field to ApiConfig.apiUrl. A non-cancelable loading dialog covers the call,
     * and callback gets an empty first value unless the server reports success "1".
     */
    public void favouritePost(String id, String userId, String favOrUnFav, StringPairCallback callback) {
        Dialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        Gson gson = new Gson();
        ApiHelper apiHelper = new ApiHelper(context);
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(apiHelper);
        jsonObject.addProperty("post_id", id);
        jsonObject.addProperty("user_id", userId);
        jsonObject.addProperty("type", favOrUnFav);
        jsonObject.addProperty("method_name", "status_favourite");
        String json = jsonObject.toString();
        requestParams.put("data", ApiHelper.encode(json));

        asyncHttpClient.post(ApiConfig.apiUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body carrying ApiConfig.statusKey is treated as a top-level error status;
                    // status "-2" also clears the login flag before the message is shown.
                    if (jsonObject.has(ApiConfig.statusKey)) {
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("-2")) {
                            logoutAndShowMessage(message);
                        } else {
                            showMessageDialog(message);
                        }
                        callback.onResult("", "");
                    } else {
                        // Otherwise the payload sits under ApiConfig.dataKey: success "1" passes
                        // is_favourite and msg, any other value passes an empty state with msg,
                        // and msg is shown as a success toast in both cases.
                        JSONObject dataObject = jsonObject.getJSONObject(ApiConfig.dataKey);
                        String success = dataObject.getString("success");
                        String msg = dataObject.getString("msg");
                        if (success.equals("1")) {
                            String isFavourite = dataObject.getString("is_favourite");
                            callback.onResult(isFavourite, msg);
                        } else {
                            callback.onResult("", msg);
                        }
                        Toasty.success(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed or unexpected JSON reports the generic failure text both to
                    // callback and in a dialog.
                    e.printStackTrace();
                    callback.onResult("", context.getResources().getString(R.string.failed_try_again));
                    showMessageDialog(context.getResources().getString(R.string.failed_try_again));
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On a transport or HTTP error, the loading dialog is closed, then the generic
                // failure text goes to callback and to a dialog.
                loadingDialog.dismiss();
                callback.onResult("", context.getResources().getString(R.string.failed_try_again));
                showMessageDialog(context.getResources().getString(R.string.failed_try_again));
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg, parsed as HTML, in a non-cancelable dialog that only its OK button closes, and
     * skips it while the activity is finishing. The context must be an AppCompatActivity or the
     * cast throws; a null context shows nothing.
     */
    public void showMessageDialog(String msg) {
        if (context != null) {

            Activity activity = ((AppCompatActivity) context);
            if (activity != null && !activity.isFinishing()) {

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.DialogTitleTextStyle);

                builder.setMessage(Html.fromHtml(msg));
                builder.setCancelable(false);
                // An empty handler is enough because the positive button dismisses the dialog by
                // itself.
                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Starts a download by statusType. For "video" the target is filename-<id>.mp4 under
     * ApiConfig.videoPath; if it is absent, canDownload is cleared and DownloadVideoService is
     * started with the URL, folder, name, layout and watermark extras, otherwise a dialog says the
     * video is already downloaded. For "image" and "gif" the file is filename-<id>.jpg or .gif
     * under ApiConfig.imagePath and is fetched with OkHttp. Every call then runs
     * DownloadMediaTask.
     */
    public void downloadMedia(final String id, final String postId, String categoryId, String categoryName, final String url, String videoUrl, String type, final String statusType, String watermarkImage, String watermarkStatus) {

        File imageFile = null;
        File videoFile = null;
        final File imageDir;
        final File videoDir;
        final String filePath;

        if (statusType.equals("video")) {
            downloadFileName = "filename-" + id + ".mp4";
            videoDir = new File(ApiConfig.videoPath);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            videoFile = new File(ApiConfig.videoPath, downloadFileName);
            filePath = videoFile.toString();

            // Only existence is checked, not size or completeness.
            if (!videoFile.exists()) {
                canDownload = false;
                Intent _intent = new Intent(context, DownloadVideoService.class);
                _intent.setAction("com.dv.action.START");
                _intent.putExtra("video_id", id);
                _intent.putExtra("downloadUrl", videoUrl);
                _intent.putExtra("file_path", videoDir.toString());
                _intent.putExtra("file_name", downloadFileName);
                _intent.putExtra("layout_type", type);
                _intent.putExtra("status_type", statusType);
                _intent.putExtra("watermark_image", watermarkImage);
                _intent.putExtra("watermark_on_off", watermarkStatus);
                context.startService(_intent);
            } else {
                showMessageDialog(context.getResources().getString(R.string.you_have_already_download_video));
            }

        } else if (statusType.equals("image") || statusType.equals("gif")) {
            if (statusType.equals("image")) {
                downloadFileName = "filename-" + id + ".jpg";
            } else {
                downloadFileName = "filename-" + id + ".gif";
            }
            imageDir = new File(ApiConfig.imagePath);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            imageFile = new File(ApiConfig.imagePath, downloadFileName);
            filePath = imageFile.toString();

            final File finalImageFile = imageFile;
            // The thread only builds and enqueues the call; enqueue runs the request on OkHttp's
            // dispatcher thread, where the callbacks below also run.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    OkHttpClient httpclient = new OkHttpClient();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    // Accept-Encoding identity asks the server for an uncompressed body, so the
                    // bytes written are the file as served.
                    requestBuilder.addHeader("Accept-Encoding", "identity");
                    requestBuilder.get();

                    httpclient.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) {
                            Log.e("TAG", "=============onResponse===============");
                            Log.e("TAG", "request headers:" + response.request().headers());
                            Log.e("TAG", "response headers:" + response.headers());

                            try {
                                // Non-2xx responses become an IOException so they take the same
                                // cleanup path as transport errors.
                                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                                okio.BufferedSource source = response.body().source();

                                // Streams the whole body into the target file, then registers it
                                // with the media scanner as image/gif or image/jpeg so it is
                                // listed in the MediaStore.
                                okio.BufferedSink sink = Okio.buffer(Okio.sink(finalImageFile));
                                source.readAll(sink);
                                sink.flush();
                                sink.close();
                                source.close();

                                MediaScannerConnection.scanFile(context, new String[]{finalImageFile.getPath()},
                                        new String[]{statusType.equals("gif") ? "image/gif" : "image/jpeg"}, null);


                            } catch (Exception e) {
                                Log.d("show_data", e.toString());
                                // Closes the response and reroutes to onFailure, which removes the
                                // file and the database row.
                                response.close();
                                onFailure(call, new IOException(e));
                            }

                        }

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            Log.e("TAG", "=============onFailure===============");
                            e.printStackTrace();
                            Log.d("error_downloading", e.toString());
                            canDownload = true;
                            finalImageFile.delete();
                            new Handler(Looper.getMainLooper()).post(() -> {   // after DownloadMediaTask has saved the row
                                database.deleteDownload(id, statusType);
                                showToast(context.getString(R.string.failed_try_again));
                            });
                        }

                    });
                }
            }).start();
        } else {
            // Other status types fetch nothing here; DownloadMediaTask still runs with a null
            // path.
            filePath = null;
        }
        new DownloadMediaTask().execute(url, id, postId, categoryId, type, statusType, filePath);
    }

    /**
     * Grows a view from 1 px to its measured height: each frame sets height to targetHeight times
     * interpolatedTime, and the final frame switches to WRAP_CONTENT so the height then follows
     * the content. The duration is targetHeight*1.5/density ms, e.g. 150 px at density 2.0 gives
     * 225/2 = 112 ms.
     */
    public void expandView(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // The height is forced near zero before the view becomes VISIBLE, so it first appears
        // collapsed rather than at full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                view.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight * 1.5 / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Switches the decor view to RTL only when the isRTL string resource equals "true"; otherwise
     * the direction is left unchanged.
     */
    public void setRtlLayout(Activity mActivity) {

        String isRtl = mActivity.getResources().getString(R.string.isRTL);
        if (isRtl.equals("true")) {
            mActivity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Picks a suffix from the base-10 exponent divided by 3: 1500 gives floor(log10) = 3, base 1,
     * and 1.5 formatted "#0.0" plus "k" = "1.5k"; 2345678 gives 6, base 2, "2.3M". Below 1000 the
     * "#,##0" branch is used, so 999 stays "999", and zero or negative counts land there too,
     * because log10 gives -Infinity or NaN and the int cast yields a value under 3. Index 0 is
     * never chosen, since the suffix branch needs base >= 1.
     */
    public String formatCount(Number count) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = count.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Returns the display height in pixels when the context is an AppCompatActivity and 800
     * otherwise; getScreenWidth does the same with a 600 fallback.
     */
    public int getScreenHeight() {

        int screenHeight = 800;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Context mContext = context;
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            screenHeight = height;
        }
        return screenHeight;
    }

    public int getScreenWidth() {

        int screenWidth = 600;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Context mContext = context;
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            screenWidth = width;
        }
        return screenWidth;
    }

    /**
     * languageHindiSelectedKey chooses between the stored "hnstatusshare" and "enstatusshare"
     * texts; when the chosen key is absent, the default is the matching share_description string
     * followed by the store listing URL built from the package name.
     */
    public String getShareText() {
        String shareText = "";
        boolean isLanguageIdsAdded = prefs.getBoolean(languageHindiSelectedKey, false);
        if (isLanguageIdsAdded) {
            shareText = prefs.getString("hnstatusshare", context.getString(R.string.share_description_hindi) + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        } else {
            shareText = prefs.getString("enstatusshare", context.getString(R.string.share_description) + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
        return shareText;
    }

    public boolean isInstagramInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.instagram.android") != null;
    }

    public boolean isWhatsAppInstalled() {

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.whatsapp") != null;
    }

    /**
     * True when either the standard or the business package has a launch intent.
     */
    public boolean isWhatsAppOrBusinessInstalled() {

        return isWhatsAppInstalled() || isWhatsAppBusinessInstalled();
    }

    /**
     * Inner AsyncTask that holds the enclosing AppHelper. doInBackground receives url, id, postId,
     * categoryId, type, statusType and filePath in that order from downloadMedia, storing id in
     * its postId field and postId in its userId field; onPostExecute saves those fields.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadMediaTask extends AsyncTask<String, String, String> {
        /**
         * Stays null unless a video thumbnail path is built; the video row stores it in two of its
         * fields.
         */
        private String imagePath = null;
        private String postId;
        private String userId;
        private String category;
        private String layoutType;
        private String mediaType;
        private String filePath;
        private String saveDir;

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                postId = params[1];
                userId = params[2];
                category = params[3];
                layoutType = params[4];
                mediaType = params[5];
                filePath = params[6];

                // Only videos get extra work here: the url is read as a thumbnail image, decoded
                // with BitmapFactory and saved once as a JPEG at quality 100.
                if (mediaType.equals("video")) {
                    saveDir = ApiConfig.videoPath;

                    File videoDir = new File(saveDir);
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }

                    HttpURLConnection connection = null;
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();

                    InputStream input = connection.getInputStream();
                    Bitmap thumb = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();

                    String filename = "Image-" + postId;
                    // The path is built by plain concatenation, so ApiConfig.videoPath must end
                    // with a separator for the file to sit inside that folder; id 42 gives
                    // <videoPath>Image-42.jpg.
                    imagePath = saveDir + filename + ".jpg";
                    File file = new File(imagePath);
                    // An existing thumbnail is kept, and imagePath still points at it.
                    if (file.exists()) {
                        Log.d("file_exists", "file_exists");
                    } else {
                        try {
                            // decodeStream returns null for data it cannot decode, so that case is
                            // logged instead of a file being written.
                            if (thumb == null) throw new IOException("not an image: " + url);
                            FileOutputStream fos = null;
                            fos = new FileOutputStream(imagePath);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            thumb.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            Log.w("TAG", "Error saving image file: " + e.getMessage());
                        }
                    }
                }
            } catch (IOException e) {
                Log.w("error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the "image" type shows the downloaded toast here.
            if (mediaType.equals("image")) {

                Toasty.success(context, context.getResources().getString(R.string.downloaded_image), Toast.LENGTH_SHORT).show();
            }

            // A row is written only when database.canSave allows it for this id and type. Videos
            // store filePath in the third constructor slot and imagePath in the fifth and sixth;
            // images store filePath in the fifth and sixth; any other type, such as gif, stores
            // filePath in the fourth to sixth.
            if (database.canSave(postId, mediaType)) {
                if (mediaType.equals("video")) {
                    database.saveDetails(new ContentDetails(
                            postId,
                            userId,
                            filePath,
                            "",
                            imagePath,
                            imagePath,
                            category,
                            layoutType,
                            mediaType
                    ));
                } else if (mediaType.equals("image")) {
                    database.saveDetails(new ContentDetails(
                            postId,
                            userId,
                            "",
                            "",
                            filePath,
                            filePath,
                            category,
                            layoutType,
                            mediaType
                    ));
                } else {
                    database.saveDetails(new ContentDetails(
                            postId,
                            userId,
                            "",
                            filePath,
                            filePath,
                            filePath,
                            category,
                            layoutType,
                            mediaType
                    ));
                }
            }
            super.onPostExecute(result);
        }
    }

}
