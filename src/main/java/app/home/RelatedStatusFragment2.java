/*
 * Shows a two-column grid of statuses related to one post, loaded page by page from the app's API,
 * and lets the user open a status or start a search. onCreateView reads the post, category and
 * layout filter from the arguments, builds the grid and calls loadPage. loadPage picks the user id
 * and passes control to fetchStatuses. fetchStatuses posts an encoded request and appends the
 * results to the shared statusList, creating the adapter on the first non-empty response and
 * notifying it after that. The endless scroll listener raises the shared page counter and reloads
 * until an empty page sets noMoreData.
 */
package app.home;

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

public class RelatedStatusFragment2 extends Fragment {

    /**
     * Holds every status received across all pages. The adapter is built on this same list, so
     * later pages appear by appending to it and notifying the adapter.
     */
    private List<ContentDetails> statusList;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    private MaterialTextView emptyText;
    private ProgressBar progressBar;
    private IntStringsCallback clickListener;
    private LayoutAnimationController layoutAnimation;
    private AppHelper commonUtil;
    /**
     * Copied from the fragment arguments in onCreateView and sent unchanged with every page
     * request.
     */
    private String postId, catId, typeLayout;
    /**
     * Set once a later page comes back empty. After that, scrolling only hides the adapter's
     * footer progress and requests nothing more.
     */
    private Boolean noMoreData = false;
    /**
     * One-based page number sent to the API. The scroll listener increments it before each extra
     * request and ignores its own page argument.
     */
    private int page=1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes items the host may have added, so only the search action inflated below is
        // shown.
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView));

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning true marks typing as handled without doing anything, so only a
                // submitted query starts a search.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String search_menu) {
                if (commonUtil.isNetworkConnected()) {
                    // Empties the back stack before the search screen replaces the main container,
                    // so no earlier entries are left to pop back to.
                    clearBackStack();

                    Fragment fragment = new SearchFragment();
                    Bundle args = new Bundle();
                    args.putString("search_menu", search_menu);
                    args.putString("typeLayout", "Landscape");
                    fragment.setArguments(args);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameLayout_main, fragment, search_menu);
                    transaction.commitAllowingStateLoss();
                } else {
                    commonUtil.showMessageDialog(getResources().getString(R.string.internet_connection));
                }
                // Returning false leaves the SearchView free to run its default submit handling as
                // well.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void clearBackStack() {
        // popBackStack only queues a pop, so the count read on each pass does not change during
        // the loop and one pop is queued per existing entry.
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void loadPage(){
        // Stops the load when the fragment is no longer attached, for example when the delayed
        // load-more runnable fires after the user has left.
        if (getActivity() == null) return;
        if (commonUtil.isNetworkConnected()) {
            // A logged-in user is identified by the stored profile id; otherwise the literal "0"
            // is sent as the user id.
            if(commonUtil.prefs.getBoolean(commonUtil.loginPrefKey, false)) {
                fetchStatuses(commonUtil.prefs.getString(commonUtil.profileIdKey, null), postId, catId, typeLayout);
            }else
                fetchStatuses("0", postId, catId, typeLayout);
        } else {
            commonUtil.showMessageDialog(getResources().getString(R.string.internet_connection));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.portrait_fragment, container, false);

        // The caller must supply these arguments, because a fragment created without a Bundle
        // would throw here.
        String type = getArguments().getString("type");
        postId = getArguments().getString("post_id");
        catId = getArguments().getString("cat_id");
        typeLayout = getArguments().getString("typeLayout");

        statusList = new ArrayList<>();

        // Opens the detail screen for a tapped item. It adds the screen on top of this one instead
        // of replacing it and records it on the back stack under the item's tag, so back returns
        // to this list.
        clickListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int from, String tag, String type, String status, String postId, String layout) {
                StatusDetailFragment fragment = new StatusDetailFragment();
                // The detail screen shares this screen's helper instance.
                fragment.setSessionManager(commonUtil);

                Bundle args = new Bundle();
                args.putString("id", postId);
                args.putString("type", type);
                args.putString("status_type", status);
                args.putInt("position", from);
                fragment.setArguments(args);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameLayout_main, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commitAllowingStateLoss();
            }
        };

        // Must be created before loadPage below, since loadPage and the response handlers both use
        // it. The click listener above is passed in.
        commonUtil = new AppHelper(getActivity(), clickListener);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        progressBar = (ProgressBar) root.findViewById(R.id.progressbar_portrait_fragment);
        emptyText = (MaterialTextView) root.findViewById(R.id.textView_portrait_fragment);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_portrait_fragment);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // Span sizes follow the adapter's view types. The lookup only runs once the
                // adapter is set, which happens after the first non-empty response.
                int viewType = adapter.getItemViewType(i);
                // view types 0 and 2 take the full row, the rest half of it
                if (viewType == 0 || viewType == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!noMoreData){
                    // Waits one second before the next request. The page counter goes up inside
                    // the runnable, so it only advances when a request is actually made.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RelatedStatusFragment2.this.page++;
                            loadPage();
                        }
                    },1000);
                }else{
                    // With no more pages, the adapter's loading footer is hidden instead of a
                    // request being made.
                    adapter.hideProgressBar();
                }
            }
        });
        // First request, sent with page still 1.
        loadPage();

        setHasOptionsMenu(true);
        return root;
    }

    private void fetchStatuses(String pauser_id,String related_post_id, String cat_id, String typeLayout) {

        // With no adapter yet, meaning a first load or only empty results so far, the list is
        // reset and the full-screen spinner is shown. Later pages rely on the adapter's footer
        // instead.
        if (adapter == null) {
            statusList.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        if (getActivity() == null) return;
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        // The request body starts from ApiHelper's fields serialized by Gson, and the
        // call-specific properties are added to it. The whole JSON is then encoded and sent as the
        // single "data" form field.
        JsonObject requestData = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
        requestData.addProperty("method_name", "related_status");
        requestData.addProperty("post_id", related_post_id);
        requestData.addProperty("cat_id", cat_id);
        requestData.addProperty("user_id",pauser_id);
        requestData.addProperty("page",page);
        requestData.addProperty("filter_value",typeLayout);
        requestData.addProperty("lang_ids", commonUtil.prefs.getString(commonUtil.languageIdsKey, ""));
        client.cancelAllRequests(true);
        params.put("data", ApiHelper.encode(requestData.toString()));

        client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The spinner is hidden first. The dialog is shown only while the fragment is
                // still attached, because getResources would throw on a detached fragment.
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) return;
                commonUtil.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity() != null) {
                    String response = new String(bytes);
                    JSONArray jsonArray;
                    try {
                        JSONObject resObj = new JSONObject(response);
                        // A status key in the response means an error instead of data. "-2" logs
                        // the user out with the server's message, and any other value only shows
                        // the message.
                        if (resObj.has(ApiConfig.statusKey)) {
                            String status = resObj.getString("status");
                            String message = resObj.getString("message");
                            if (status.equals("-2")) {
                                commonUtil.logoutAndShowMessage(message);
                            } else commonUtil.showMessageDialog(message);
                        } else {
                            // Each entry becomes a ContentDetails with only id, type, title,
                            // layout, both thumbnails and is_favourite filled, and empty strings
                            // elsewhere. A missing field throws, which stops the loop, keeps the
                            // entries already added and shows the failure dialog.
                            jsonArray = resObj.getJSONArray(ApiConfig.arrayTag);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jObj = jsonArray.getJSONObject(j);
                                String id = jObj.getString("id");
                                String type = jObj.getString("status_type");
                                String title = jObj.getString("status_title");
                                String layout = jObj.getString("status_layout");
                                String thumbnail_b = jObj.getString("status_thumbnail_b");
                                String thumbnail_s = jObj.getString("status_thumbnail_s");
                                String is_favourite = jObj.getString("is_favourite");

                                statusList.add(new ContentDetails("", id, type, title, layout, thumbnail_b,
                                        thumbnail_s, "", "", "", "", "", "", is_favourite, "", ""));
                            }

                            // An empty page counts as the end only once an adapter exists. For
                            // example, if page 3 returns [], noMoreData becomes true, while an
                            // empty first page shows the empty text below instead.
                            if (jsonArray.length() == 0 && adapter != null) {
                                noMoreData = true;
                                adapter.hideProgressBar();
                            }

                            if (adapter == null) {
                                // With no adapter and an empty list, only the empty message is
                                // shown, and the grid stays without an adapter.
                                if (statusList.size() == 0) {
                                    emptyText.setVisibility(View.VISIBLE);

                                } else {
                                    emptyText.setVisibility(View.GONE);
                                    // The adapter gets statusList itself, so later appends
                                    // followed by notifyDataSetChanged update the grid.
                                    adapter = new StatusAdapter(getActivity(), statusList, clickListener, "sub_category");
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setLayoutAnimation(layoutAnimation);
                                }
                            } else adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        commonUtil.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
                // Runs after every success, including error messages, parse failures and a
                // detached fragment, so the first-load spinner never stays visible.
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
