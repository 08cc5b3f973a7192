/*
 * Shows a paged two-column grid of portrait statuses fetched from the app's API, mixes in native
 * ad placeholder rows, and offers a search action in the options menu. onCreateView builds the
 * list, the click callback, the AppHelper and the grid, then calls loadStatuses, which picks the
 * user id and passes it to fetchStatuses. Each response appends to statusList, then either creates
 * the adapter on the first non-empty page or notifies the existing one. The endless-scroll
 * listener bumps pageNumber after a one-second delay and reloads until an empty page sets
 * isLastPage. A null adapter doubles as the marker that no page has been shown yet.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import app.callback.IntStringsCallback;
import app.model.ContentDetails;

import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Activity.PortraitStatusActivity;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.EndlessScrollListener;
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

public class PortraitStatusFragment extends Fragment {

    private MaterialTextView emptyText;
    private ProgressBar progressBar;
    private StatusAdapter adapter;
    private RecyclerView recyclerView;
    private List<ContentDetails> statusList;
    /**
     * Set when a later page comes back empty; after that, scroll triggers only hide the adapter's
     * footer spinner and make no more requests.
     */
    private Boolean isLastPage = false;
    /**
     * 1-based page sent as "page" with each request; it is incremented before every follow-up
     * request and nothing in this class resets it.
     */
    private int pageNumber = 1;
    private IntStringsCallback itemClickListener;
    private LayoutAnimationController layoutAnimation;
    private AppHelper prefs;

    /**
     * Counts statuses added since the last ad placeholder and carries over between pages. With the
     * default threshold of 6, a first page of 4 items and a second page of 4 put the placeholder
     * after the second item of the second page.
     */
    int nativeAdCounter = 0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating the search menu, so only the search
        // action shows for this screen.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query empties the back stack and replaces the main container with a
                // SearchFragment. The fragment is tagged with the query and given the text plus a
                // fixed "Landscape" layout value.
                if (prefs.isNetworkConnected()) {
                    clearBackStack();
                    SearchFragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu", query);
                    bundle.putString("typeLayout", "Landscape");
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameLayout_main, fragment, query);
                    transaction.commitAllowingStateLoss();

                } else {
                    prefs.showMessageDialog(getResources().getString(R.string.internet_connection));
                }
                // Returning false lets the SearchView go on with its default submit handling after
                // the fragment swap.
                return false;
            }
        });


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.portrait_fragment, container, false);
        statusList = new ArrayList<>();

        // Shared with AppHelper and the adapter. str1 serves as the title and back-stack tag, str2
        // as type, str3 as status_type and str4 as the item id; str5 is not read here.
        itemClickListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String str1, String str2, String str3, String str4, String str5) {
                Bundle bundle = new Bundle();
                bundle.putString("id", str4);
                bundle.putString("type", str2);
                bundle.putString("status_type", str3);
                bundle.putInt("position", position);

                // Inside PortraitStatusActivity the detail opens as ItemDetailsActivity, with the
                // arguments nested under the "bundle" extra. In any other host, a
                // StatusDetailFragment is added over the main container and pushed onto the back
                // stack under the title, so Back returns to this grid.
                if (getContext() instanceof PortraitStatusActivity) {
                    Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("title", str1);
                    startActivity(intent);
                } else {
                    StatusDetailFragment fragment = new StatusDetailFragment();
                    fragment.setSessionManager(prefs);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.frameLayout_main, fragment, str1);
                    transaction.addToBackStack(str1);
                    transaction.commitAllowingStateLoss();
                }
            }
        };

        // Must exist before loadStatuses runs below, because the network check, the stored
        // preferences and the message dialogs all go through it.
        prefs = new AppHelper(getActivity(), itemClickListener);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = (ProgressBar) root.findViewById(R.id.progressbar_portrait_fragment);
        emptyText = (MaterialTextView) root.findViewById(R.id.textView_portrait_fragment);
        recyclerView = root.findViewById(R.id.recyclerView_portrait_fragment);
        // Two spans per row: ordinary items take one span, so two sit side by side, while
        // full-width rows take both.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 0 and 2 take the full row, the rest half of it
                int viewType = adapter.getItemViewType(position);
                if (viewType != 0 && viewType != 2) {
                    return 1;
                }
                return 2;
            }
        });

        recyclerView.setLayoutManager(gridManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int total) {
                // The runnable is posted to the looper of the thread delivering scroll callbacks.
                // pageNumber changes only when the delayed request is actually made.
                if (isLastPage == false) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pageNumber = pageNumber + 1;
                            loadStatuses();// Keep loading the posts
                        }
                    }, 1000);
                } else {
                    adapter.hideProgressBar();
                }
            }
        });

        // Loads page 1 right away. setHasOptionsMenu makes the host call onCreateOptionsMenu for
        // this fragment.
        loadStatuses();
        setHasOptionsMenu(true);
        return root;
    }

    /**
     * Requests a pop for back-stack entries, so the search result is not left sitting above detail
     * screens.
     */
    private void clearBackStack() {
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void loadStatuses() {
        if (getActivity() != null) {
            if (prefs.isNetworkConnected()) {
                // Guests send "0" as the user id; logged-in users send the stored profile id.
                String profileId = "0";
                if (prefs.prefs.getBoolean(prefs.loginPrefKey, false)) {
                    profileId = prefs.prefs.getString(prefs.profileIdKey, null);
                }
                fetchStatuses(profileId);

            } else {
                prefs.showMessageDialog(getResources().getString(R.string.internet_connection));
            }
        }
    }

    private void fetchStatuses(String profileId) {

        // Only a request made before any adapter exists clears the list and shows the full-screen
        // spinner. Later pages append and rely on the adapter's footer spinner.
        if (adapter == null) {
            statusList.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            // The body starts from ApiHelper's fields serialized by Gson, then gets method, user,
            // language ids and page added. The whole JSON is sent encoded as the single form field
            // "data".
            JsonObject paramObject = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            paramObject.addProperty("method_name", "portrait_status");
            paramObject.addProperty("user_id", profileId);
            paramObject.addProperty("lang_ids", prefs.prefs.getString(prefs.languageIdsKey, ""));
            paramObject.addProperty("page", pageNumber);

            client.cancelAllRequests(true);
            params.put("data", ApiHelper.encode(paramObject.toString()));

            client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Skips all parsing and UI work if the fragment lost its activity while the
                    // request was in flight.
                    if (getActivity() != null) {
                        String result = new String(bytes);
                        try {
                            JSONObject objectMain = new JSONObject(result);
                            // A top-level status key marks an error reply rather than data. "-2"
                            // logs the user out and shows the message; any other value only shows
                            // it.
                            if (objectMain.has(ApiConfig.statusKey)) {
                                String status = objectMain.getString("status");
                                String message = objectMain.getString("message");

                                if (status.equals("-2")) {
                                    prefs.logoutAndShowMessage(message);
                                } else {
                                    prefs.showMessageDialog(message);
                                }
                            } else {

                                // Placeholders are inserted only when both the stored ads flag and
                                // the native ads flag are true; both default to false.
                                boolean checkAds = prefs.prefs.getBoolean("isAdsEnabled",false) && prefs.prefs.getBoolean("isNative",false);

                                JSONArray jsonArray = objectMain.getJSONArray(ApiConfig.KEY_DATA);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String id = jsonObject.getString("id");
                                    String statusType = jsonObject.getString("status_type");
                                    String statusTitle = jsonObject.getString("status_title");
                                    String statusLayout = jsonObject.getString("status_layout");
                                    String statusThumbnail = jsonObject.getString("status_thumbnail_b");
                                    String statusThumbnailSmall = jsonObject.getString("status_thumbnail_s");
                                    String isFav = jsonObject.getString("is_favourite");

                                    // Response fields this screen does not read are passed as
                                    // empty strings.
                                    statusList.add(new ContentDetails("", id, statusType, statusTitle, statusLayout, statusThumbnail, statusThumbnailSmall, "", "", "", "", "", "", isFav, "",""));

                                    if (checkAds) {
                                        nativeAdCounter++;
                                        // The threshold is read as a long, defaulting to 6. On
                                        // reaching it, the counter restarts and an empty
                                        // ContentDetails with url "NativeAd" is appended as the
                                        // placeholder row.
                                        if (nativeAdCounter == prefs.prefs.getLong("nativeAdAfterItemCount",6)) {
                                            nativeAdCounter = 0;
                                            ContentDetails contentDetails = new ContentDetails();
                                            contentDetails.setUrl("NativeAd");
                                            statusList.add(contentDetails);
                                        }
                                    }
                                }

                                // An empty page ends paging only once an adapter exists. An empty
                                // first page leaves isLastPage false and shows emptyText instead.
                                if (jsonArray.length() == 0) {
                                    if (adapter != null) {
                                        isLastPage = true;
                                        adapter.hideProgressBar();
                                    }
                                }

                                // The first non-empty page creates StatusAdapter with
                                // "sub_category" and plays the fall-down animation once. Later
                                // pages only notify the adapter, which holds this same list.
                                if (adapter == null) {
                                    if (statusList.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                        adapter = new StatusAdapter(getActivity(), statusList, itemClickListener,"sub_category");
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutAnimation(layoutAnimation);
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            prefs.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Runs on every success, including error replies, parse failures and a
                    // detached fragment.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // getResources throws when the fragment is not attached, so the spinner and
                    // dialog are touched only while it is.
                    if (isAdded()) {
                        progressBar.setVisibility(View.GONE);
                        prefs.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
