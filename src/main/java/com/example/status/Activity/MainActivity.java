/*
 * Runs the app's main screen, a drawer activity that starts by posting an app_settings request to
 * ApiConfig.apiUrl. It stores the returned ad settings in ApiConfig.contentInfo, then shows either
 * a fragment chosen by the launch intent or HomeFragment in frameLayout_main. refreshContent
 * checks connectivity before that request and drives the progress bar, swipe refresh and
 * no-internet layout, and showErrorDialog loops back into fetchAppSettings. Alongside it, a
 * one-time Firebase read fills moreAppsList, which the back button uses to pick between
 * MyAppsActivity and an exit dialog. Rating runs through checkRatingFeedback, showRatingDialog and
 * sendContactMessage, and all of them share prefsHelper for stored preferences and message
 * dialogs.
 */
package com.example.status.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.BooleanCallback;
import app.home.ExitDialogFragment;
import app.home.HomeFragment;
import app.home.SettingsFragment;
import app.home.StatusDetailFragment;
import app.home.SubCategoryFragment3;
import app.model.ContentInfo;
import app.model.StatusItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.MySwipeToRefresh;
import com.example.status.Util.WelcomePrefs;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mahadev.mahakal.shiv.video.status.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.dmoral.toasty.Toasty;

/**
 * Hosts the drawer and the fragment container, and receives drawer taps through the navigation
 * listener it implements. Network callbacks read several fields that onCreate sets, so onCreate
 * must bind them before refreshContent runs.
 */
@SuppressLint("StaticFieldLeak")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the toolbar bound in the latest onCreate can be reached without an activity
     * reference. setFullscreen hides and shows it.
     */
    public static MaterialToolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ProgressBar progressBar;
    private LinearLayout adContainer;
    private LinearLayout noInternetLayout;
    private MaterialButton refreshButton;
    /**
     * Public. fetchAppSettings and refreshContent stop its spinner when a request ends, and the
     * update Snackbar anchors on it.
     */
    public MySwipeToRefresh swipeRefresh;

    /**
     * Used when the launch intent carries a "type" extra. onCreate copies id, title and
     * status_type into these fields, and fetchAppSettings passes them to the fragment it opens.
     */
    private String itemId;
    private String title;
    private String statusType;
    /**
     * Starts empty, so without a "type" extra the switch in fetchAppSettings falls to its default
     * and shows HomeFragment.
     */
    private String type = "";

    /**
     * Set on any successful HTTP reply to the settings request. Once it is true, refreshContent no
     * longer shows the no-internet layout when offline, so content already loaded stays in view.
     */
    private boolean dataLoaded;
    /**
     * Filled later by loadMoreApps. While it is empty, the back button shows the exit dialog
     * instead of opening MyAppsActivity.
     */
    private ArrayList<StatusItem> moreAppsList;
    /**
     * When true, onBackPressed also runs the framework's back handling before its own steps.
     */
    boolean allowBack = false;

    private MaterialTextView navName;
    /**
     * Created in onCreate and used for preference reads and commits, network and app checks, and
     * message dialogs. Every method below that touches it needs onCreate to have run first.
     */
    private AppHelper prefsHelper;
    /**
     * Shared between showConsentForm, which builds and loads it, and showLoadedConsentForm, which
     * shows it once loading finishes.
     */
    private ConsentForm consentForm;

    /**
     * Kept as fields so click and key listeners can dismiss them. sendContactMessage dismisses
     * ratingDialog after a successful send.
     */
    Dialog newAppDialog;
    Dialog forceUpdateDialog;
    Dialog ratingDialog;

    /**
     * Starts ShareAppActivity without finishing this activity, so back returns here.
     */
    private void openShareApp() {
        Intent intent = new Intent(this, ShareAppActivity.class);
        intent.putExtra("From", "MainActivity");
        startActivity(intent);
    }

    /**
     * Shows an update prompt the user cannot leave. Cancelling is turned off and the close button
     * is hidden, so the only action is the download button, which opens the store page but does
     * not dismiss the dialog.
     */
    private void showForceUpdateDialog() {

        forceUpdateDialog = new Dialog(this, R.style.Theme_Dialog);
        forceUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forceUpdateDialog.setCancelable(true);
        forceUpdateDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = forceUpdateDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the transparent dialog from being
        // dimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        new WelcomePrefs(getApplicationContext());
        // Overrides the earlier setCancelable(true), so back presses and outside taps do not close
        // it.
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.setContentView(R.layout.dialog_new_app);

        final Button downloadNow = forceUpdateDialog.findViewById(R.id.btnDownloadNow);
        Button btnClose = forceUpdateDialog.findViewById(R.id.btnCloseApp);
        TextView tvTitle = forceUpdateDialog.findViewById(R.id.tvTitle);
        TextView tvSubTitle = forceUpdateDialog.findViewById(R.id.tvSubTitle);

        tvTitle.setText("Update Now!");
        tvSubTitle.setText("We have fixed some critical issue, Please Update to latest version");

        btnClose.setVisibility(View.GONE);

        downloadNow.setOnClickListener(v -> {
            final String appPackageName = getApplication().getPackageName();
            try {
                // The market URI needs a store app. Without one it throws
                // ActivityNotFoundException, and the catch opens the same listing over http in a
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        forceUpdateDialog.show();
    }

    /**
     * Called from the form's onConsentFormLoaded callback, so the form is shown only after loading
     * completes. The null check covers a call made before showConsentForm has built the form.
     */
    private void showLoadedConsentForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    /**
     * Shown when the settings reply carries a new_app_url. The download button opens that URL, and
     * the close button ends the task.
     */
    private void showNewAppDialog(String url) {

        newAppDialog = new Dialog(this, R.style.Theme_Dialog);
        newAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newAppDialog.setCancelable(true);
        newAppDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = newAppDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        new WelcomePrefs(getApplicationContext());
        newAppDialog.setCancelable(false);
        newAppDialog.setContentView(R.layout.dialog_new_app);

        final Button downloadNow = newAppDialog.findViewById(R.id.btnDownloadNow);
        Button btnClose = newAppDialog.findViewById(R.id.btnCloseApp);
        TextView tvTitle = newAppDialog.findViewById(R.id.tvTitle);
        TextView tvSubTitle = newAppDialog.findViewById(R.id.tvSubTitle);

        btnClose.setOnClickListener(v -> {
            newAppDialog.dismiss();
            // finishAffinity closes this activity and the ones below it in the same task, so
            // closing the dialog exits the app's screens.
            finishAffinity();
        });

        downloadNow.setOnClickListener(v -> {
            // Opens the given URL with ACTION_VIEW. The dialog stays on screen afterward.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });

        // Returns true for every key, so the dialog consumes all key events while it is up. Only
        // the back key also dismisses it.
        newAppDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                newAppDialog.dismiss();
            }
            return true;
        });

        newAppDialog.show();
    }

    /**
     * Used by the drawer's home item and by back presses with a non-empty back stack. The stack is
     * cleared first so the new HomeFragment does not sit above an old Settings entry. Because it
     * is not added to the back stack, the next back press reaches the more-apps or exit path.
     */
    private void showHomeFragment() {
        setNavItemChecked(R.id.home);
        prepareNavigation();
        clearFragmentStack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout_main, new HomeFragment(), this.getResources().getString(R.string.home));
        // commitAllowingStateLoss lets this run even after the activity state has been saved. The
        // cost is that the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        onPageChanged();
    }

    private void startReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        // Only a successful requestReviewFlow task carries a ReviewInfo. On failure nothing is
        // shown and no error is reported.
        if (task.isSuccessful()) {
            manager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(reviewTask -> {
                // The result of the review flow is not used.
            });
        }
    }

    /**
     * Reads the Firebase node once and appends one StatusItem per child to moreAppsList. The read
     * finishes after onCreate returns, so the list can still be empty during the user's first back
     * press. On cancel nothing is added, and the exit dialog path stays in use.
     */
    private void loadMoreApps() {
        FirebaseDatabase.getInstance().getReference().child("mahadev_mahakal_shiv_video_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    StatusItem gifSetter = new StatusItem();
                    // The stored fields go into reused StatusItem slots: app link into title, app
                    // name into author, description into link, icon into date and package name
                    // into size. Readers of moreAppsList must use this same mapping.
                    gifSetter.setTitle(s.child("applink").getValue().toString());
                    gifSetter.setAuthor(s.child("appname").getValue().toString());
                    gifSetter.setLink(s.child("appDescription").getValue().toString());
                    gifSetter.setDate(s.child("appicon").getValue().toString());
                    gifSetter.setSize(s.child("packagename").getValue().toString());
                    moreAppsList.add(gifSetter);
                    if (moreAppsList != null && moreAppsList.size() > 0) {
                        // The list is reshuffled after each item is added, so the final order is
                        // random once every child is in.
                        Collections.shuffle(moreAppsList);
                    }
                }
            }
        });
    }

    /** The "more apps" list read at start, which the Settings entry opens too. */
    public ArrayList<StatusItem> getMoreAppsList() {
        return moreAppsList;
    }

    /**
     * isBack is true only when called from onBackPressed. In that case the MoreApps extra is false
     * and finishAffinity closes this task after MyAppsActivity starts. From the drawer the extra
     * is true and this activity stays open. The list is sent as a parcelable array under
     * MoreAppsArray.
     */
    private void openMoreApps(boolean isBack) {
        Intent intent = new Intent(this, MyAppsActivity.class);
        intent.putParcelableArrayListExtra("MoreAppsArray", moreAppsList);
        intent.putExtra("MoreApps", !isBack);
        startActivity(intent);
        if (isBack) {
            finishAffinity();
        }
    }

    private void openRateApp() {
        // Rating starts with a server lookup. checkRatingFeedback opens showRatingDialog only when
        // it finds a contact entry whose subject is rating.
        checkRatingFeedback();
    }

    /**
     * Builds the rating dialog. Ratings above three store the current showRatingValue as
     * VALUE_WHEN_LAST_RATING and open the store listing. Lower ratings reveal the feedback form,
     * whose send button posts the text through sendContactMessage with feedbackId as the subject.
     */
    public void showRatingDialog(boolean isRemove, String feedbackId) {

        // A one-element array, because lambdas may capture only effectively final locals yet the
        // rating listener must change the star label that the send button later reads.
        final String[] modeOfFeedback = {""};
        ratingDialog = new Dialog(this, R.style.Theme_Dialog);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setCancelable(true);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = ratingDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        new WelcomePrefs(getApplicationContext());
        ratingDialog.setCancelable(false);
        ratingDialog.setContentView(R.layout.dialog_rating_app);

        RatingBar mLayoutRating = (AppCompatRatingBar) ratingDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        LinearLayout linearLayout_Feedback = (LinearLayout) ratingDialog.findViewById(R.id.linear_layout_feedback);
        LinearLayout linearLayout_Rating = (LinearLayout) ratingDialog.findViewById(R.id.linear_layout_rate);
        Button button_Feedback = ratingDialog.findViewById(R.id.buttun_send_feedback);
        Button button_Later = ratingDialog.findViewById(R.id.button_later);
        Button button_Never = ratingDialog.findViewById(R.id.button_never);
        Button button_Cancel = ratingDialog.findViewById(R.id.button_cancel);

        LinearLayout llRateCloseBtns = ratingDialog.findViewById(R.id.llRateCloseBtns);
        TextView tvRatingTitle = ratingDialog.findViewById(R.id.tvRatingTitle);
        TextView tvRatingSubTitle = ratingDialog.findViewById(R.id.tvRatingSubTitle);

        // Title and subtitle can come from preferences. The title falls back to the rating_title
        // string, and an empty subtitle leaves that view at its layout's default visibility.
        String ratingTitle = prefsHelper.prefs.getString("ratingTitle", getString(R.string.rating_title));
        String ratingSubTitle = prefsHelper.prefs.getString("ratingSubTitle", "");

        if (!ratingSubTitle.equalsIgnoreCase("")) {
            tvRatingSubTitle.setVisibility(View.VISIBLE);
            tvRatingSubTitle.setText(ratingSubTitle);
        }
        if (!ratingTitle.equalsIgnoreCase("")) {
            tvRatingTitle.setText(ratingTitle);
        }

        // Never, Later and Cancel only dismiss the dialog. None of them writes
        // VALUE_WHEN_LAST_RATING.
        button_Never.setOnClickListener(v -> ratingDialog.dismiss());

        button_Later.setOnClickListener(v -> ratingDialog.dismiss());
        button_Cancel.setOnClickListener(v -> ratingDialog.dismiss());

        EditText editText_Feedback = (EditText) ratingDialog.findViewById(R.id.edit_text_feed_back);

        button_Feedback.setOnClickListener(v -> {

            // Remember the rating value at which the user last responded
            prefsHelper.editor.putLong("VALUE_WHEN_LAST_RATING", prefsHelper.prefs.getLong("showRatingValue", 0));
            prefsHelper.editor.commit();

            // Arguments are sent as follows: contact_email empty, contact_name the star label such
            // as "2 Star", contact_msg the feedback text with the package name appended, and
            // contact_subject the feedbackId. The dialog closes only if the server replies with
            // success 1.
            sendContactMessage("", modeOfFeedback[0], editText_Feedback.getText().toString() + getPackageName(), feedbackId);
        });

        mLayoutRating.setOnRatingBarChangeListener((ratingBar, value, fromUser) -> {
            // fromUser skips rating changes that were made in code rather than by touch.
            if (fromUser) {
                // Anything strictly above 3 goes to the store, so 3.5 would too if the bar allows
                // half stars. Exactly 3 goes to the feedback path.
                if (value > 3) {

                    final String appPackageName = getApplication().getPackageName();

                    // Remember the rating value at which the user last responded
                    prefsHelper.editor.putLong("VALUE_WHEN_LAST_RATING", prefsHelper.prefs.getLong("showRatingValue", 0));
                    prefsHelper.editor.commit();

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // The dialog closes right after the store opens. No feedback request is sent
                    // for high ratings.
                    ratingDialog.dismiss();
                } else {
                    // The cast truncates, so 2.5 is handled as 2. A value below 1 matches no case,
                    // and the label keeps its last value, which starts empty.
                    switch ((int) value) {
                        case 3:
                            modeOfFeedback[0] = "3 Star";
                            break;
                        case 2:
                            modeOfFeedback[0] = "2 Star";
                            break;
                        case 1:
                            modeOfFeedback[0] = "1 Star";
                            break;
                    }
                    // Showing the feedback layout and hiding the rate-and-close buttons switches
                    // the dialog from rating to writing feedback.
                    linearLayout_Feedback.setVisibility(View.VISIBLE);
                    llRateCloseBtns.setVisibility(View.GONE);
                }
            }
        });

        // Unlike the new-app dialog, this one consumes only the back key. Other keys pass through.
        ratingDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ratingDialog.dismiss();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        ratingDialog.show();
    }

    /**
     * Builds the consent form using the privacy link from resources. A malformed link is only
     * logged, and null is then passed to the builder. load() works asynchronously: the listener
     * shows the form once it is loaded and saves the user's choice as showPersonalisedAds when the
     * form closes.
     */
    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.admob_privacy_link));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Log.d("consentStatus_form", consentStatus.toString());
                // UNKNOWN is stored the same way as NON_PERSONALIZED, so closing the form without
                // a choice means non-personalised ads.
                switch (consentStatus) {
                    case UNKNOWN:
                    case NON_PERSONALIZED:
                        prefsHelper.editor.putBoolean("showPersonalisedAds", false);
                        prefsHelper.editor.commit();
                        break;
                    case PERSONALIZED:
                        prefsHelper.editor.putBoolean("showPersonalisedAds", true);
                        prefsHelper.editor.commit();
                        break;
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("errorDescription", errorDescription);
            }

            @Override
            public void onConsentFormLoaded() {
                showLoadedConsentForm();
            }

            @Override
            public void onConsentFormOpened() {
            }

        });
        // Both options are offered, so the form can return either PERSONALIZED or
        // NON_PERSONALIZED.
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        consentForm = builder.build();
        consentForm.load();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views inflated
        // in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void setNavItemChecked(int whichNavId) {
        // Expects whichNavId to exist in the drawer menu. findItem returns null for an id that is
        // not there.
        navigationView.getMenu().findItem(whichNavId).setChecked(true);
    }

    /**
     * Called once for each onCreate. The flow launches only if requestReviewFlow succeeds, and the
     * platform may still decide not to show it.
     */
    public void requestInAppReview() {
        /*In App Review*/

        ReviewManager manager = ReviewManagerFactory.create(this);

        manager.requestReviewFlow().addOnCompleteListener(task -> startReviewFlow(manager, task));
    }

    /**
     * Has an empty body, so the calls made to it before screen changes and in onPause have no
     * effect.
     */
    public void prepareNavigation() {
    }

    /**
     * Clears the check mark from each top-level drawer item. It runs after items that open another
     * screen, so none of them stays highlighted.
     */
    public void uncheckAllNavItems() {
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    /**
     * Posts the app_settings request and, on success, applies the ad settings and picks the first
     * fragment. The request body is an ApiHelper instance turned into JSON by Gson, plus
     * method_name and vCode, passed through ApiHelper.encode as the single data parameter. The
     * callbacks arrive after this method returns, so progressBar, swipeRefresh and navName must
     * already be bound.
     */
    public void fetchAppSettings() {
        progressBar.setVisibility(View.VISIBLE);

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        Gson gson = new Gson();
        JsonObject object = (JsonObject) gson.toJsonTree(new ApiHelper(this));
        object.addProperty("method_name", "app_settings");

        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // If the package lookup fails, vCode is left out of the request and the call still
            // goes ahead.
            object.addProperty("vCode", pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("data", ApiHelper.encode(object.toString()));

        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // On a network failure the progress bar is hidden and a non-cancelable error
                // dialog appears. Its button calls fetchAppSettings again.
                progressBar.setVisibility(View.GONE);
                showErrorDialog(getResources().getString(R.string.failed_to_load));
                // The spinner is stopped only if a swipe started it.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Set before parsing, so an error reply or unreadable JSON still counts as loaded
                // for refreshContent.
                dataLoaded = true;
                final String result = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(result);

                    // A top-level status key marks an error reply. Status -2 goes to
                    // logoutAndShowMessage, and any other status goes to the retry dialog.
                    if (mainJson.has(ApiConfig.statusKey)) {
                        String status = mainJson.getString("status");
                        String message = mainJson.getString("message");
                        if (status.equals("-2")) {
                            prefsHelper.logoutAndShowMessage(message);
                        } else {
                            showErrorDialog(message);
                        }
                    } else {
                        JSONObject response = mainJson.getJSONObject(ApiConfig.RESULT_KEY);
                        // Any success value other than 1 leaves the screen as it is, with no
                        // fragment change and no message.
                        if (response.getString("success").equals("1")) {
                            String appName = getString(R.string.app_name);

                            String spinnerOpt = response.getString("spinner_opt");
                            String bannerAdType = response.getString("banner_ad_type");
                            String bannerAdId = response.getString("banner_ad_id");
                            String interstitialAdType = response.getString("interstital_ad_type");
                            String interstitialAdId = response.getString("interstital_ad_id");
                            String interstitialAdClick = response.getString("interstital_ad_click");
                            String rewardedVideoAdId = response.getString("rewarded_video_ads_id");
                            String rewardedVideoClick = response.getString("rewarded_video_click");

                            // The ad flags arrive as strings. parseBoolean returns true only for
                            // "true" in any letter case, so any other text, such as "1", turns
                            // that ad type off.
                            boolean bannerAd = Boolean.parseBoolean(response.getString("banner_ad"));
                            boolean interstitialAd = Boolean.parseBoolean(response.getString("interstital_ad"));
                            boolean rewardedVideoAds = Boolean.parseBoolean(response.getString("rewarded_video_ads"));

                            // org.json getBoolean accepts a JSON boolean or the strings
                            // true/false, and throws JSONException for anything else. That
                            // exception leads to the retry dialog.
                            boolean isForceUpdate = response.getBoolean("isForceUpdate");
                            boolean isUpdate = response.getBoolean("isUpdate");
                            String new_app_url = response.getString("new_app_url");

                            // A non-empty new_app_url takes priority. The return leaves onSuccess
                            // at once and skips the update check, the ContentInfo setup, fragment
                            // loading, and the progress bar and swipe refresh reset at the end.
                            if (new_app_url != null && !new_app_url.equals("")) {
                                showNewAppDialog(new_app_url);
                                return;
                            }

                            // isForceUpdate counts only when isUpdate is true. A forced update
                            // shows the blocking dialog; otherwise an indefinite Snackbar stays up
                            // and offers the store link.
                            if (isUpdate) {
                                if (isForceUpdate) {
                                    showForceUpdateDialog();
                                } else {
                                    final Snackbar snackBar = Snackbar.make(swipeRefresh, "Update is available!", Snackbar.LENGTH_INDEFINITE);
                                    snackBar.setAction("DOWNLOAD NOW", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final String appPackageName = getApplication().getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });
                                    snackBar.setActionTextColor(getResources().getColor(R.color.green_naat));

                                    View snbView = snackBar.getView();
                                    snbView.setBackgroundColor(Color.WHITE);
                                    // The text view is found by the Material library's
                                    // snackbar_text id so its colour can be changed to suit the
                                    // white background.
                                    TextView tv = snbView.findViewById(com.google.android.material.R.id.snackbar_text);
                                    tv.setTextColor(Color.BLACK);

                                    snackBar.show();
                                }
                            }

                            // ContentInfo lives in a static ApiConfig field, so other screens read
                            // the ad settings stored here. requestConsentInfo below reads its URL
                            // field, so this assignment must come first.
                            ApiConfig.contentInfo = new ContentInfo(appName, "pub-0000000000000000", bannerAdType, bannerAdId,
                                    interstitialAdType, interstitialAdId, interstitialAdClick, rewardedVideoAdId, rewardedVideoClick,
                                    spinnerOpt, bannerAd, interstitialAd, true, rewardedVideoAds);

                            // An empty click value keeps the earlier ApiConfig count. Otherwise
                            // the text is parsed as an int, so "3" sets interstitialAdClick to 3.
                            if (!ApiConfig.contentInfo.getThumbnail().equals(""))
                                ApiConfig.interstitialAdClick = Integer.parseInt(ApiConfig.contentInfo.getThumbnail());
                            if (!ApiConfig.contentInfo.getDescription().equals(""))
                                ApiConfig.rewardedVideoClick = Integer.parseInt(ApiConfig.contentInfo.getDescription());

                            // Consent is requested only when both stored flags are true. Both
                            // default to false if they were never written.
                            if (prefsHelper.prefs.getBoolean("isAdsEnabled", false) &&
                                    prefsHelper.prefs.getBoolean("isAdmobEnabled", false))
                                requestConsentInfo();

                            navName.setText(ApiConfig.contentInfo.getTitle());

                            // type comes from the launch intent. single_status opens
                            // StatusDetailFragment marked as a notification launch, and category
                            // opens SubCategoryFragment3 with the Landscape layout.
                            // payment_withdraw leaves the container unchanged, and any other
                            // value, including the empty default, shows HomeFragment.
                            switch (type) {
                                case "single_status":
                                    try {
                                        StatusDetailFragment s1 = new StatusDetailFragment();
                                        // The detail fragment receives prefsHelper directly, in
                                        // addition to its argument bundle.
                                        s1.setSessionManager(prefsHelper);
                                        Bundle b1 = new Bundle();
                                        b1.putString("id", itemId);
                                        b1.putString("type", "notification");
                                        b1.putInt("position", 0);
                                        b1.putString("status_type", statusType);
                                        s1.setArguments(b1);
                                        FragmentTransaction detailTransaction = getSupportFragmentManager().beginTransaction();
                                        detailTransaction.replace(R.id.frameLayout_main, s1, title);
                                        detailTransaction.commitAllowingStateLoss();
                                    } catch (Exception e) {
                                        // Any exception while building or committing the fragment
                                        // is reported as a short error toast, and the container
                                        // keeps what it had.
                                        Toasty.error(MainActivity.this, getResources().getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "category":
                                    try {
                                        Fragment fragment = new SubCategoryFragment3();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", itemId);
                                        bundle.putString("category_name", title);
                                        bundle.putString("type", "category");
                                        bundle.putString("typeLayout", "Landscape");
                                        fragment.setArguments(bundle);

                                        FragmentTransaction categoryTransaction = getSupportFragmentManager().beginTransaction();
                                        categoryTransaction.replace(R.id.frameLayout_main, fragment, title);
                                        categoryTransaction.commitAllowingStateLoss();
                                    } catch (Exception e) {
                                        Toasty.error(MainActivity.this, getResources().getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "payment_withdraw":
                                    break;
                                default:
                                    try {
                                        HomeFragment tutorialFragment = new HomeFragment();
                                        FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
                                        homeTransaction.replace(R.id.frameLayout_main, tutorialFragment, getResources().getString(R.string.home));
                                        homeTransaction.commitAllowingStateLoss();
                                        onPageChanged();
                                    } catch (Exception e) {
                                        Toasty.error(MainActivity.this, getResources().getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON lands here and shows the retry dialog, which
                    // calls fetchAppSettings again.
                    e.printStackTrace();
                    showErrorDialog(getResources().getString(R.string.failed_to_load));
                }

                // Reached after parsing, whether it succeeded or failed, except after the early
                // return for new_app_url.
                progressBar.setVisibility(View.GONE);
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Every branch returns true, so each selection is accepted. The drawer closes before the
     * switch, so any screen change happens with the drawer shut.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Flips the tapped item's check state. Branches that open another screen then clear all
        // the checks.
        if (item.isChecked()) item.setChecked(false);
        else item.setChecked(true);

        drawerLayout.closeDrawers();

        switch (item.getItemId()) {
            case R.id.home:
                showHomeFragment();
                return true;

            // Settings is the only drawer entry added to the back stack. Pressing back from it
            // therefore finds a non-empty stack, and onBackPressed returns to home through
            // showHomeFragment.
            case R.id.setting:
                setNavItemChecked(R.id.setting);
                onPageChanged();
                prepareNavigation();
                clearFragmentStack();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frameLayout_main, new SettingsFragment(), this.getResources().getString(R.string.setting));
                transaction.addToBackStack(this.getResources().getString(R.string.setting));
                transaction.commit();
                return true;

            case R.id.all_categories:
                // Opens AllCategoriesActivity with its options nested as a bundle under the key
                // bundle, and leaves the drawer check state as it was toggled above.
                Bundle b = new Bundle();
                b.putString("type", "home_category");
                Intent intent = new Intent(getApplicationContext(), AllCategoriesActivity.class);
                intent.putExtra("bundle", b);
                startActivity(intent);
                return true;

            case R.id.moreapps:
                openMoreApps(false);
                uncheckAllNavItems();
                return true;

            case R.id.share:
                openShareApp();
                uncheckAllNavItems();
                return true;

            case R.id.rate:
                openRateApp();
                uncheckAllNavItems();
                return true;

            default:
                return true;
        }

    }

    /**
     * Skipped while finishing, so no dialog is attached to a closing window. The message is parsed
     * as HTML, and because the dialog cannot be cancelled, its only way out is the retry button.
     */
    public void showErrorDialog(final String message) {
        if (isFinishing()) {
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MainActivity.this, R.style.DialogTheme);
        builder.setMessage(Html.fromHtml(message));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.try_again), (dialog, which) -> fetchAppSettings());
        builder.create().show();
    }

    public void clearFragmentStack() {
        // popBackStack is asynchronous, so the count does not drop during the loop. With 2 entries
        // the loop queues 2 pops, which run together later.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Uses ContentInfo's URL as the publisher id, so ApiConfig.contentInfo must be set first. A
     * known consent status is saved to showPersonalisedAds. UNKNOWN shows the consent form in the
     * EEA or when the location is unknown, and stores true everywhere else. A failed update leaves
     * the stored value unchanged.
     */
    public void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {ApiConfig.contentInfo.getUrl()};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    case PERSONALIZED:
                        prefsHelper.editor.putBoolean("showPersonalisedAds", true);
                        prefsHelper.editor.commit();
                        break;
                    case NON_PERSONALIZED:
                        prefsHelper.editor.putBoolean("showPersonalisedAds", false);
                        prefsHelper.editor.commit();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            prefsHelper.editor.putBoolean("showPersonalisedAds", true);
                            prefsHelper.editor.commit();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    /**
     * Hides the toolbar and ad container for true and shows both for false. The BooleanCallback
     * given to AppHelper in onCreate calls this method.
     */
    public void setFullscreen(boolean value) {
        int visibility;
        visibility = value ? View.GONE : View.VISIBLE;
        toolbar.setVisibility(visibility);
        adContainer.setVisibility(visibility);
    }

    public void onPageChanged() {
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {

        // Checks run in order: an open drawer is closed first. Next, a non-empty back stack
        // returns to home. At the root, a non-empty more-apps list hands off to MyAppsActivity and
        // ends the task; otherwise ExitDialogFragment is shown with prefsHelper as a parcelable
        // argument.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            // When allowBack is true, the framework handling runs and the checks below still
            // follow it.
            if (allowBack)
                super.onBackPressed();

            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

                showHomeFragment();

            } else {
                if (moreAppsList != null && moreAppsList.size() != 0) {
                    openMoreApps(true);
                } else {
                    ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
                    Bundle b = new Bundle();
                    b.putParcelable("Method", prefsHelper);
                    exitDialogFragment.setArguments(b);
                    exitDialogFragment.show(getSupportFragmentManager(), "Exit Dialog");
                }
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. moreAppsList and prefsHelper exist before any callback can use
        // them, and every view is bound before refreshContent starts the settings request near the
        // end.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        moreAppsList = new ArrayList<>();

        // Lets AppHelper switch this activity in and out of full screen through setFullscreen.
        BooleanCallback callback = new BooleanCallback() {
            @Override
            public void onChanged(boolean value) {
                setFullscreen(value);
            }
        };
        prefsHelper = new AppHelper(this, null, null, callback);

        prefsHelper.setRtlLayout(this);

        // The extras are read only when a type extra is present. Otherwise the fields keep their
        // defaults and the home fragment is chosen.
        if (getIntent().hasExtra("type")) {
            itemId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
            statusType = getIntent().getStringExtra("status_type");
            title = getIntent().getStringExtra("title");
        }

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar_main_title);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        adContainer = (LinearLayout) findViewById(R.id.linearLayout_adView_main);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternetConnection);
        refreshButton = (MaterialButton) findViewById(R.id.btnRefreshHome);
        swipeRefresh = (MySwipeToRefresh) findViewById(R.id.swipeRefreshHome);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_main);

        LinearLayout statusLayout = (LinearLayout) findViewById(R.id.linearLayout_main);
        LinearLayout manageBusinessLayout = (LinearLayout) findViewById(R.id.llManageBusinessWaStatus);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar button to the drawer, and syncState sets its icon from the
        // drawer's current state. The custom icon set next replaces that icon.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        toolbar.setNavigationIcon(R.drawable.ic_side_nav);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View view = navigationView.inflateHeaderView(R.layout.nav_header_main);
        navName = view.findViewById(R.id.textView_name_nav);
        // The first menu item starts checked, which matches the home screen that the settings
        // reply shows by default.
        navigationView.getMenu().getItem(0).setChecked(true);

        statusLayout.setOnClickListener(v -> {
            prepareNavigation();

            // The check runs at tap time, not only at startup, so an app removed later is still
            // caught and a toast is shown instead.
            if (prefsHelper.isWhatsAppInstalled()) {
                startActivity(new Intent(MainActivity.this, StatusSaver.class).putExtra("waType", "regular").putExtra("type", "status"));
                drawerLayout.closeDrawers();
            } else
                Toasty.error(getApplicationContext(), getResources().getString(R.string.please_install_whatsapp), Toast.LENGTH_SHORT).show();
        });

        // The business entry is visible only when that app was installed at creation. The click
        // handler below checks again in case that has changed.
        if (prefsHelper.isWhatsAppBusinessInstalled()) {
            manageBusinessLayout.setVisibility(View.VISIBLE);
        } else {
            manageBusinessLayout.setVisibility(View.GONE);
        }

        manageBusinessLayout.setOnClickListener(v -> {
            prepareNavigation();

            if (prefsHelper.isWhatsAppBusinessInstalled()) {
                startActivity(new Intent(MainActivity.this, StatusSaver.class).putExtra("waType", "business").putExtra("type", "status"));
                drawerLayout.closeDrawers();
            } else
                Toasty.error(getApplicationContext(), getResources().getString(R.string.please_install_whatsapp_business), Toast.LENGTH_SHORT).show();
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        refreshButton.setOnClickListener(v -> {
            // Hides the no-internet layout before retrying. refreshContent shows it again if the
            // device is still offline and nothing has loaded.
            noInternetLayout.setVisibility(View.GONE);
            refreshContent();
        });

        // The settings request, the Firebase read and the review request all start here, and none
        // of them waits for the others.
        refreshContent();

        /*More Apps*/
        loadMoreApps();

        /*In App Review*/
        requestInAppReview();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onPause() {
        // Before the activity leaves the screen, portrait is forced, the fullscreen window flag is
        // cleared, and the toolbar and ads are shown again, so the activity returns in its normal
        // layout.
        prepareNavigation();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullscreen(false);

        super.onPause();
    }

    /**
     * Posts a user_contact_us request behind a non-cancelable progress dialog. phoneNumber is sent
     * as contact_email, name as contact_name, message as contact_msg and feedbackId as
     * contact_subject.
     */
    public void sendContactMessage(String phoneNumber, String name, String message, String feedbackId) {
        // The progress dialog is dismissed in both callbacks, so it stays up for exactly one
        // request.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        Gson gson = new Gson();
        JsonObject object = (JsonObject) gson.toJsonTree(new ApiHelper(this));
        object.addProperty("method_name", "user_contact_us");
        object.addProperty("contact_email", phoneNumber);
        object.addProperty("contact_name", name);
        object.addProperty("contact_msg", message);
        object.addProperty("contact_subject", feedbackId);

        params.put("data", ApiHelper.encode(object.toString()));
        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                progressDialog.dismiss();
                prefsHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String result = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(result);

                    // An error reply is shown as a message, and the rating dialog stays open so
                    // the user can try again.
                    if (mainJson.has(ApiConfig.statusKey)) {
                        String status = mainJson.getString("status");
                        String message = mainJson.getString("message");
                        prefsHelper.showMessageDialog(message);
                    } else {
                        JSONObject response = mainJson.getJSONObject(ApiConfig.RESULT_KEY);
                        // msg is read before success is checked, so a reply without msg goes to
                        // the JSONException path and the generic failure message.
                        String message = response.getString("msg");

                        // Only success 1 closes the rating dialog, and no confirmation message is
                        // shown in that case.
                        if (response.getString("success").equals("1")) {
                            if (ratingDialog != null)
                                ratingDialog.dismiss();

                        } else {
                            prefsHelper.showMessageDialog(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    prefsHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }

                progressDialog.dismiss();
            }

        });
    }

    /**
     * Entry point for startup, swipe refresh and the refresh button. When offline it stops the
     * spinners and shows the no-internet layout only if no settings reply has arrived yet.
     */
    public void refreshContent() {
        if (prefsHelper.isNetworkConnected()) {
            noInternetLayout.setVisibility(View.GONE);
            fetchAppSettings();
        } else {
            progressBar.setVisibility(View.GONE);
            if (!dataLoaded) noInternetLayout.setVisibility(View.VISIBLE);
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Asks the server for contact entries and opens the rating dialog for the first entry whose
     * subject equals rating in any letter case, passing that entry's id as feedbackId. With no
     * such entry, the progress dialog closes and nothing else appears.
     */
    public void checkRatingFeedback() {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        Gson gson = new Gson();
        JsonObject object = (JsonObject) gson.toJsonTree(new ApiHelper(this));
        object.addProperty("method_name", "get_contact");

        params.put("data", ApiHelper.encode(object.toString()));
        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                progressDialog.dismiss();
                prefsHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String result = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(result);

                    // Here the absence of the status key means success, the reverse of the order
                    // used in the other handlers. An error reply shows its message instead.
                    if (!mainJson.has(ApiConfig.statusKey)) {
                        JSONArray jsonArray = mainJson.getJSONArray(ApiConfig.RESULT_KEY);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String feedbackId = object.getString("id");
                            String subject = object.getString("subject");
                            // The break stops at the first match, so only one rating dialog opens
                            // even if several entries share that subject.
                            if (subject.equalsIgnoreCase("rating")) {
                                boolean isRemove = false;
                                showRatingDialog(isRemove, feedbackId);
                                break;
                            }
                        }
                    } else {
                        String status = mainJson.getString("status");
                        String message = mainJson.getString("message");
                        prefsHelper.showMessageDialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    prefsHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }

                progressDialog.dismiss();
            }

        });
    }

}
