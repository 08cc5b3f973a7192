/*
 * Runs a search for status items and shows the results in two lists: a horizontal row of portrait
 * results fetched once at page 1, and a vertical landscape list that grows page by page as the
 * user scrolls. Each request turns an ApiHelper into a JSON object with Gson, adds a method name
 * and search fields, encodes it, and posts it as the form field "data" to ApiConfig.apiUrl. A
 * response that carries the status key is shown as a message instead of results. The page and
 * endReached fields are shared by both loaders and the scroll listener, so onCreateView must set
 * up appHelper, the lists and the views before any load starts. When the first landscape page
 * comes back empty, a button fetches the matching contact subject and opens a dialog that sends
 * the search text to the server.
 */
package app.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Activity.SearchActivity;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.EndlessScrollListener;
import com.example.status.Util.WelcomePrefs;
import app.adapter.PortraitHomeAdapter;
import app.adapter.StatusAdapter2;
import app.callback.IntStringsCallback;
import app.callback.IntegerCallback;
import app.model.ContentDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    /**
     * Created in onCreateView together with itemClickListener, and used by every request for
     * preferences, the network check and message dialogs.
     */
    private AppHelper appHelper;
    /**
     * Backing list of landscapeAdapter. Each response appends to it, and native ad placeholders
     * are mixed in, so list positions do not match server result positions one to one.
     */
    private List<ContentDetails> landscapeItems;
    /**
     * Backing list of portraitAdapter. It is cleared only while no portrait adapter exists.
     */
    private List<ContentDetails> portraitItems;
    /**
     * Stays null until a landscape response leaves at least one item in the list. The loader
     * treats null as the first load: it clears the list and shows the progress bar.
     */
    private StatusAdapter2 landscapeAdapter;
    private PortraitHomeAdapter portraitAdapter;
    private RecyclerView portraitRecyclerView;
    private RecyclerView landscapeRecyclerView;
    /**
     * Opens the detail screen for a tapped item. It must exist before appHelper, because AppHelper
     * is constructed with it.
     */
    private IntStringsCallback itemClickListener;
    private LayoutAnimationController layoutAnimation;
    /**
     * Read from the "search_menu" argument. It is sent as search_text and appended to
     * request-status messages.
     */
    private String searchText;
    /**
     * Read from the "typeLayout" argument and sent as filter_value for landscape requests.
     * Portrait requests always send "Portrait" instead.
     */
    private String typeLayout;
    private ProgressBar progressBar;
    private MaterialTextView emptyText;
    private LinearLayout requestStatusLayout;
    private MaterialButton requestStatusButton;
    /**
     * Becomes true when a page comes back empty or, two seconds after a landscape page, when it
     * held three or fewer items. Nothing sets it back to false, so scroll loading stops for the
     * rest of this fragment.
     */
    private Boolean endReached = false;
    /**
     * The 1-based page number sent with every search request. The scroll listener increments it
     * before each further landscape load, and the empty-first-page check reads it.
     */
    private int page = 1;
    /**
     * Kept in a field so that a successful send in sendContactMessage can dismiss it.
     */
    Dialog requestStatusDialog;
    /**
     * Counts landscape items since the last ad placeholder. It lives across pages, so the ad
     * spacing carries on from one page into the next.
     */
    int nativeAdCounter = 0;


    /**
     * Loads the landscape page for the current page value. It sends the stored profile id when the
     * login preference is true and "0" otherwise. When the fragment is detached it does nothing,
     * and when offline it only shows the connection message.
     */
    private void loadSearchPage() {
        if (getActivity() != null) {
            if (appHelper.isNetworkConnected()) {
                String profileId = "0";
                // If the login flag is true but no profile id is stored, getString returns null
                // and profileId is null.
                if(appHelper.prefs.getBoolean(appHelper.loginPrefKey, false))
                    profileId =  appHelper.prefs.getString(appHelper.profileIdKey, null);
                loadLandscapeResults(profileId);
            } else {
                appHelper.showMessageDialog(getResources().getString(R.string.internet_connection));
            }

        }

    }
    /**
     * Fetches one page of portrait-filtered results and appends them to portraitItems. The adapter
     * is built on the first non-empty response; later responses only notify it.
     */
    private void loadPortraitResults(String profileId) {
        // Clearing happens only before the adapter exists, so results the adapter already shows
        // are kept.
        if (portraitAdapter == null)
            portraitItems.clear();
        if (getActivity() != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            // The serialized ApiHelper fields form the base of the request, so its common values
            // go with every call, and the call-specific properties are added on top.
            JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));

            jsObj.addProperty("method_name", "search_status");
            jsObj.addProperty("search_text", searchText);
            jsObj.addProperty("user_id", profileId);
            jsObj.addProperty("page", page);
            jsObj.addProperty("filter_value", "Portrait");
            jsObj.addProperty("lang_ids", appHelper.prefs.getString(appHelper.languageIdsKey, ""));

            // The whole JSON text is passed through ApiHelper.encode and sent as the single form
            // field "data".
            params.put("data", ApiHelper.encode(jsObj.toString()));
            client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The response can arrive after the fragment has left its activity. In that
                    // case parsing and list updates are skipped, but the progress bar is still
                    // hidden below.
                    if (getActivity() != null) {
                        String result = new String(bytes);
                        try {
                            JSONObject mainJson = new JSONObject(result);
                            // A response with the status key is a notice, not results. Status "-2"
                            // logs the user out with the message; any other value only shows the
                            // message.
                            if (mainJson.has(ApiConfig.statusKey)) {
                                String packageStatus = mainJson.getString("status");
                                String msg = mainJson.getString("message");
                                if (packageStatus.equals("-2")) {
                                    appHelper.logoutAndShowMessage(msg);
                                } else {
                                    appHelper.showMessageDialog(msg);
                                }
                            } else {

                                // getString throws JSONException when a field is missing, so one
                                // malformed item stops the page and shows the failure message.
                                // Items added before it stay in portraitItems.
                                JSONArray jsonArray = mainJson.getJSONArray(ApiConfig.ROOT);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject catObj = jsonArray.getJSONObject(j);
                                    String id = catObj.getString("id");
                                    String status_type = catObj.getString("status_type");
                                    String status_title = catObj.getString("status_title");
                                    String status_layout = catObj.getString("status_layout");
                                    String status_thumbnail_b = catObj.getString("status_thumbnail_b");
                                    String status_thumbnail_s = catObj.getString("status_thumbnail_s");
                                    String is_favourite = catObj.getString("is_favourite");


                                    // Portrait items carry only the id, type, title, layout, both
                                    // thumbnails and the favourite flag. The count, category and
                                    // quote fields are empty strings.
                                    portraitItems.add(new ContentDetails("", id, status_type, status_title, status_layout, status_thumbnail_b, status_thumbnail_s,
                                            "", "", "", "", "", "", is_favourite,"",""));

                                }

                                // An empty page marks the end only once an adapter exists. Because
                                // endReached is shared, this also stops landscape scroll loading.
                                if (jsonArray.length() == 0) {
                                    if (portraitAdapter != null)
                                        endReached = true;
                                }

                                if (portraitAdapter == null) {
                                    if (portraitItems.size() != 0) {
                                        // PortraitHomeAdapter takes an IntegerCallback, and here
                                        // it does nothing with the position.
                                        IntegerCallback integerCallback = new IntegerCallback() {
                                            @Override
                                            public void onResult(Integer position) {

                                            }
                                        };
                                        portraitAdapter = new PortraitHomeAdapter(itemClickListener, appHelper,getActivity(),
                                                portraitItems, integerCallback, "search_menu");
                                        portraitRecyclerView.setAdapter(portraitAdapter);
                                        portraitRecyclerView.setLayoutAnimation(layoutAnimation);
                                    }

                                } else {

                                    // New items were appended to the same list the adapter holds,
                                    // so a full data-set change shows them.
                                    portraitAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }

                    // Runs after every success, whether or not the activity was present and
                    // whether or not parsing threw.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The bar is hidden before the isAdded check, so it hides even when the
                    // fragment is gone. Only the message needs the fragment's resources.
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) return;
                    appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
            });
        }

    }

    /**
     * Fetches one page filtered by typeLayout and appends it to landscapeItems, inserting ad
     * placeholders along the way. It then handles the end of results, the empty first page and the
     * adapter. The progress bar is shown only while no adapter exists.
     */
    private void loadLandscapeResults(String profileId) {
        if (landscapeAdapter == null) {
            landscapeItems.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));

            jsObj.addProperty("method_name", "search_status");
            jsObj.addProperty("search_text", searchText);
            jsObj.addProperty("user_id", profileId);
            jsObj.addProperty("page", page);
            jsObj.addProperty("filter_value", typeLayout);
            jsObj.addProperty("lang_ids", appHelper.prefs.getString(appHelper.languageIdsKey, ""));

            params.put("data", ApiHelper.encode(jsObj.toString()));
            client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    if (getActivity() != null) {
                        String result = new String(bytes);
                        try {
                            JSONObject mainJson = new JSONObject(result);
                            if (mainJson.has(ApiConfig.statusKey)) {
                                String packageStatus = mainJson.getString("status");
                                String msg = mainJson.getString("message");

                                if (packageStatus.equals("-2")) {
                                    appHelper.logoutAndShowMessage(msg);
                                } else {
                                    appHelper.showMessageDialog(msg);
                                }
                            } else {
                                // Ads are placed only when both preferences are true. They are
                                // read once per response, not once per item.
                                final boolean showAd = appHelper.prefs.getBoolean("isAdsEnabled", false) && appHelper.prefs.getBoolean("isNative", false);
                                JSONArray jsonArray = mainJson.getJSONArray(ApiConfig.ROOT);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject catObj = jsonArray.getJSONObject(j);
                                    String id = catObj.getString("id");
                                    String status_type = catObj.getString("status_type");
                                    String status_title = catObj.getString("status_title");
                                    String status_layout = catObj.getString("status_layout");
                                    String status_thumbnail_b = catObj.getString("status_thumbnail_b");
                                    String status_thumbnail_s = catObj.getString("status_thumbnail_s");
                                    String total_likes = catObj.getString("total_likes");
                                    String total_viewer = catObj.getString("total_viewer");
                                    String category_name = catObj.getString("category_name");
                                    String already_like = catObj.getString("already_like");
                                    String quote_bg = catObj.getString("quote_bg");
                                    String quote_font = catObj.getString("quote_font");
                                    String is_favourite = catObj.getString("is_favourite");
                                    // category_image is optional. When the field is absent, null
                                    // is passed to setTags.
                                    String category_image = null;
                                    if(catObj.has("category_image"))
                                        category_image = catObj.getString("category_image");


                                    landscapeItems.add(new ContentDetails("", id, status_type, status_title, status_layout, status_thumbnail_b, status_thumbnail_s,
                                            total_viewer, total_likes, already_like, category_name, quote_bg, quote_font, is_favourite,"",""));
                                    // Tags the item that was just added, which is the last element
                                    // of the list.
                                    landscapeItems.get(landscapeItems.size()-1).setTags(category_image);

                                    // Insert a native ad placeholder after every configured number of items
                                    if(showAd) {
                                        nativeAdCounter++;
                                        // getLong defaults to 6. Example: the counter goes 1 to 6,
                                        // so a placeholder follows the 6th, 12th, 18th item and so
                                        // on, even when those items arrive on different pages. A
                                        // stored value below 1 is never reached, so no placeholder
                                        // is added.
                                        if(nativeAdCounter == appHelper.prefs.getLong("nativeAdAfterItemCount", 6)) {
                                            nativeAdCounter = 0;
                                            // The placeholder is an empty ContentDetails marked
                                            // only by its url "NativeAd".
                                            ContentDetails nativeAdItem = new ContentDetails();
                                            nativeAdItem.setUrl("NativeAd");
                                            landscapeItems.add(nativeAdItem);
                                        }
                                    }


                                }

                                // An empty later page marks the end and calls hideProgressBar on
                                // the adapter. An empty first page, with no adapter yet, is
                                // handled below.
                                if (jsonArray.length() == 0) {
                                    if (landscapeAdapter != null) {
                                        endReached = true;
                                        landscapeAdapter.hideProgressBar();
                                    }
                                }

                                // With no adapter yet, an empty list shows emptyText. Otherwise
                                // the adapter is created once and the fall-down layout animation
                                // is applied.
                                if (landscapeAdapter == null) {
                                    if (landscapeItems.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                        landscapeAdapter = new StatusAdapter2(appHelper, getActivity(), landscapeItems, itemClickListener, "search_menu",getContext());
                                        landscapeRecyclerView.setAdapter(landscapeAdapter);
                                        landscapeRecyclerView.setLayoutAnimation(layoutAnimation);
                                    }

                                } else {

                                    landscapeAdapter.notifyDataSetChanged();
                                }

                                // Nothing found on the first page: offer to request the status
                                if (page == 1 && jsonArray != null && jsonArray.length() == 0) {
                                    requestStatusLayout.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                    requestStatusButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestContact();
                                        }
                                    });
                                }

                                // A short page means there is nothing more to load
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (jsonArray.length() <= 3) {
                                            if (landscapeAdapter != null) {
                                                endReached = true;
                                                landscapeAdapter.hideProgressBar();
                                            }
                                        }
                                    }
                                }, 2000);
                            }

                        } catch (JSONException e) {
                            // A parse error is shown as the generic failure. Items added before
                            // the error stay in the list without an adapter refresh.
                            e.printStackTrace();
                            appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }


                    }


                    // Hides the bar after every success, including when the activity was gone.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The bar is hidden before the isAdded check, so it hides even if the fragment
                    // is detached.
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) return;
                    appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
            });
        }

    }

    /**
     * Posts a user_contact_us request while a loading dialog is shown. On success "1" it dismisses
     * the request dialog, then finishes the activity if both lists are empty or otherwise hides
     * the request layout. Any other outcome shows a message.
     */
    public void sendContactMessage(String email, String name, String message, String subject) {

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while the request is running.
        progressDialog.setCancelable(false);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getContext()));

        jsObj.addProperty("method_name", "user_contact_us");
        jsObj.addProperty("contact_email", email);
        jsObj.addProperty("contact_name", name);
        jsObj.addProperty("contact_msg", message);
        jsObj.addProperty("contact_subject", subject);

        params.put("data", ApiHelper.encode(jsObj.toString()));
        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // A status-key response is only shown as a message; here status "-2" has no
                    // logout handling.
                    if (mainJson.has(ApiConfig.statusKey)) {
                        String packageStatus = mainJson.getString("status");
                        String msg = mainJson.getString("message");
                        appHelper.showMessageDialog(msg);
                    } else {
                        // In this response ROOT is an object holding msg and success, unlike the
                        // search responses, where it is an array.
                        JSONObject itemObj = mainJson.getJSONObject(ApiConfig.ROOT);
                        String msg = itemObj.getString("msg");
                        String success = itemObj.getString("success");

                        if (success.equals("1")) {
                            if (requestStatusDialog != null)
                                requestStatusDialog.dismiss();
                            // When both lists are empty there is nothing to return to, so the
                            // whole activity is closed if it is still attached.
                            if (portraitItems != null && portraitItems.size() == 0 && landscapeItems != null && landscapeItems.size() == 0) {
                                if (getActivity() != null) getActivity().finish();
                            } else {
                                requestStatusLayout.setVisibility(View.GONE);
                            }

                        } else {
                            appHelper.showMessageDialog(msg);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
                // Dismissed after parsing, whether it succeeded or threw.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The loading dialog closes before the isAdded check, so it never stays open after
                // a failure.
                progressDialog.dismiss();
                if (!isAdded()) return;
                appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }
        });
    }

    /**
     * Fetches the contact subjects and opens the request dialog for the id of the first subject
     * equal to "request status", ignoring case. If no subject matches, only the loading dialog
     * appears and closes.
     */
    public void requestContact() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getContext()));

        jsObj.addProperty("method_name", "get_contact");

        params.put("data", ApiHelper.encode(jsObj.toString()));
        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    if (mainJson.has(ApiConfig.statusKey)) {
                        String status = mainJson.getString("status");
                        String msg = mainJson.getString("message");
                        appHelper.showMessageDialog(msg);
                    } else {
                        JSONArray jsonArray = mainJson.getJSONArray(ApiConfig.ROOT);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject catObj = jsonArray.getJSONObject(j);
                            final String contact_id = catObj.getString("id");
                            final String contact_subject = catObj.getString("subject");
                            if (contact_subject.equalsIgnoreCase("request status")) {
                                // break stops at the first match, so only one dialog is opened.
                                showRequestStatusDialog(false, contact_id);
                                break;
                            }


                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
                // Dismissed after the request dialog may have been shown, whether parsing
                // succeeded or not.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                appHelper.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }
        });
    }

    /**
     * Builds a full-screen dialog with a transparent background, no title and no dim, using the
     * dialog_req_status layout. Submit sends the typed feedback, with the search text and package
     * name appended, using contact_id as the subject.
     */
    public void showRequestStatusDialog(boolean isAlreadyRequestedDialog, String contact_id) {
        requestStatusDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        requestStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestStatusDialog.setCancelable(true);
        requestStatusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = requestStatusDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        WelcomePrefs prefs = new WelcomePrefs(getContext());
        // This later call overrides setCancelable(true) above, so touching outside does not close
        // the dialog. Back is handled by the key listener below.
        requestStatusDialog.setCancelable(false);
        requestStatusDialog.setContentView(R.layout.dialog_req_status);
        Button btnSubmit = (Button) requestStatusDialog.findViewById(R.id.btnSubmitRequestStatus);
        EditText edtFeedback = (EditText) requestStatusDialog.findViewById(R.id.edit_text_feed_back);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: feedback "more please" for search "love" gives "more please SEARCH:
                // love PACKAGE:" followed by the app's package name. The email is empty and the
                // name is "Request Status".
                sendContactMessage("", "Request Status", edtFeedback.getText().toString() + " SEARCH: " + searchText + " PACKAGE: " + getContext().getPackageName(), contact_id);
            }
        });
        requestStatusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and returns true to consume the key. Every other key
                // returns false, so default handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    requestStatusDialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;

            }
        });
        requestStatusDialog.show();
        // Focus goes to the feedback field once the dialog is shown.
        edtFeedback.requestFocus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_lg_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.ic_search_lg);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (appHelper.isNetworkConnected()) {
                    new SearchFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("search_menu", query);
                    bundle2.putString("typeLayout", "Landscape");
                    Intent i = new Intent(getContext(),SearchActivity.class);
                    i.putExtra("bundle", bundle2);
                    // The current activity is finished before the new one starts, so it is
                    // replaced rather than kept on the back stack.
                    getActivity().finish();
                    startActivity(i);
                    searchMenuItem.collapseActionView();
                } else {
                    appHelper.showMessageDialog(getResources().getString(R.string.internet_connection));
                }

                // Returning false lets the SearchView also perform its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return true;
            }


        });
        menu.findItem(R.id.search_language).setVisible(false);
        menu.findItem(R.id.ic_download_lg).setVisible(false);
        // Hiding happens after inflation, because the items exist only once search_lg_menu is
        // inflated.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sub_cat_fragment, container, false);

        landscapeItems = new ArrayList<>();
        portraitItems = new ArrayList<>();

        LinearLayout portraitLayout = (LinearLayout) view.findViewById(R.id.ll_portrait_subcat);
        portraitRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_portrait_subcat);
        requestStatusLayout = (LinearLayout) view.findViewById(R.id.llRequestStatus);
        requestStatusButton = (MaterialButton) view.findViewById(R.id.btnRequestStatus);

        // The portrait row scrolls horizontally. Nested scrolling is off so it does not take the
        // vertical scroll.
        LinearLayoutManager horizontalManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        portraitRecyclerView.setLayoutManager(horizontalManager);
        portraitRecyclerView.setFocusable(false);
        portraitRecyclerView.setNestedScrollingEnabled(false);
        // Builds the arguments for StatusDetailFragment. Inside SearchActivity it opens
        // ItemDetailsActivity with the bundle and title; otherwise it adds the fragment over
        // frameLayout_main and puts it on the back stack under the title.
        itemClickListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String title, String type, String statusType, String id, String extra) {
                StatusDetailFragment itemDetailsFragment = new StatusDetailFragment();
                itemDetailsFragment.setSessionManager(appHelper);

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                bundle.putString("status_type", statusType);
                bundle.putInt("position", position);
                itemDetailsFragment.setArguments(bundle);

                if (getContext() instanceof SearchActivity) {
                    Intent i = new Intent(getContext(),ItemDetailsActivity.class);
                    i.putExtra("bundle", bundle);
                    i.putExtra("title", title);
                    startActivity(i);
                } else {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.frameLayout_main, itemDetailsFragment, title);
                    ft.addToBackStack(title);
                    // commitAllowingStateLoss commits even after the state is saved, in which case
                    // the transaction can be lost on restore.
                    ft.commitAllowingStateLoss();
                }

            }
        };

        // The loaders read appHelper, so it has to be set before the calls below.
        appHelper = new AppHelper(getActivity(), itemClickListener);

        // getArguments must be non-null here, so this fragment needs a bundle holding
        // "search_menu" and "typeLayout".
        searchText = getArguments().getString("search_menu");
        typeLayout = getArguments().getString("typeLayout");
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_sub_category);
        emptyText = (MaterialTextView) view.findViewById(R.id.textView_sub_category);
        landscapeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_sub_category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        landscapeRecyclerView.setLayoutManager(layoutManager);
        // The listener's own page argument is ignored, and the fragment's page field is used
        // instead. Until the end is reached, each callback waits one second, increments page and
        // loads the next landscape page; after that it only hides the adapter's bar.
        landscapeRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ++SearchFragment.this.page;
                            loadSearchPage();

                        }
                    }, 1000);
                } else {
                    landscapeAdapter.hideProgressBar();
                }
            }
        });

        // The portrait row is loaded once at page 1, with the same profile-id rule as
        // loadSearchPage. Both first requests then run at the same time.
        loadPortraitResults(appHelper.prefs.getBoolean(appHelper.loginPrefKey, false) ? appHelper.prefs.getString(appHelper.profileIdKey, null) : "0");
        loadSearchPage();

        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
