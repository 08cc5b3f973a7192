/*
 * Shows one category's statuses from the remote API in two lists. The first is a horizontal strip
 * of portrait items, which only ever loads page 1 with the "Portrait" filter. The second is a
 * vertical list filtered by the typeLayout argument, which loads further pages as the user scrolls
 * and gets native-ad placeholder items mixed in. Both requests use method "status_by_cat_id" and
 * share the itemListener and AppHelper. The view and all loaded state are kept in fields once
 * created, so a later onCreateView reuses them instead of reloading. The search menu swaps in
 * SearchFragment, and taps open StatusDetailFragment either in ItemDetailsActivity or on top of
 * the main frame.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PortraitHomeAdapter;
import app.adapter.StatusAdapter2;
import app.callback.IntStringsCallback;
import app.callback.IntegerCallback;
import app.model.ContentDetails;

import com.example.status.Activity.CategoryDetailsActivity;
import com.example.status.Activity.ItemDetailsActivity;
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

public class SubCategoryFragment3 extends Fragment {
    private RecyclerView recyclerView, portraitRecycler;
    private List<ContentDetails> items;
    private PortraitHomeAdapter subCategoryAdapter;
    private AppHelper settings;
    private String categoryId, categoryName, type, typeLayout ;
    private StatusAdapter2 itemAdapter;
    private AsyncHttpClient httpClient;
    private IntStringsCallback itemListener;
    private View rootView;
    private MaterialTextView emptyText;
    private ProgressBar progressBar;
    private LayoutAnimationController layoutAnimation;
    private List<ContentDetails> portraitItems;
    private LinearLayout emptyLayout;
    /**
     * Set to true once a later page comes back empty; from then on scrolling only hides the
     * adapter's footer progress bar.
     */
    private Boolean endReached = false;
    /**
     * The next page number sent for the vertical list; starts at 1 and is raised before each extra
     * page is loaded.
     */
    private int page = 1;
    /**
     * Counts real items added since the last ad placeholder. It is not reset between pages, so ad
     * spacing carries over page boundaries.
     */
    int adCounter = 0;

    /*searchView*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any menu items left by the host or by other fragments before inflating the search
        // menu.
        menu.clear();
        inflater.inflate(R.menu.search_menu,menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing is only swallowed; nothing is filtered until the query is submitted.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                if (settings.isNetworkConnected()) {
                    // Empties the back stack first, so the search fragment replaces the current
                    // screen and is not stacked on older entries.
                    popAllBackStack();
                    SearchFragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu", s);
                    bundle.putString("typeLayout", "Landscape");
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction;
                    // The container is chosen by the host activity: llCatDetailsParent inside
                    // CategoryDetailsActivity, otherwise frameLayout_main. The query string
                    // doubles as the fragment tag.
                    if(getContext() instanceof CategoryDetailsActivity){
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.llCatDetailsParent, fragment, s);
                    }else{
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frameLayout_main, fragment, s);
                    }

                    transaction.commitAllowingStateLoss();
                    return false;
                } else {
                    settings.showMessageDialog(getResources().getString(R.string.internet_connection));
                    return false;
                }
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view and its state only once; when the fragment comes back from the back
        // stack, the same rootView, lists, adapters and page number are reused.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sub_cat_fragment, container, false);
            httpClient = new AsyncHttpClient();
            items = new ArrayList<>();
            this.portraitItems = new ArrayList<>();
            emptyLayout = rootView.findViewById(R.id.ll_portrait_subcat);
            portraitRecycler = rootView.findViewById(R.id.recyclerView_portrait_subcat);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            portraitRecycler.setLayoutManager(layoutManager);
            portraitRecycler.setFocusable(false);
            portraitRecycler.setNestedScrollingEnabled(false);
            // Item taps pass str_title as the "id" argument, url_two as "type", str_type as
            // "status_type" and url as the tag or title.
            itemListener = new IntStringsCallback() {
                @Override
                public void onItemClick(int position, String url, String url_two, String str_type, String str_title, String artist) {
                    StatusDetailFragment fragment = new StatusDetailFragment();
                    fragment.setSessionManager(settings);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", str_title);
                    bundle.putString("type", url_two);
                    bundle.putString("status_type", str_type);
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    // Inside CategoryDetailsActivity the detail fragment's bundle goes to
                    // ItemDetailsActivity via an Intent. Otherwise the fragment is added over
                    // frameLayout_main and pushed onto the back stack under url, so Back returns
                    // here.
                    if(getContext() instanceof CategoryDetailsActivity){
                        Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("title", url);
                        startActivity(intent);
                    }else{
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.frameLayout_main, fragment, url);
                        transaction.addToBackStack(url);
                        transaction.commitAllowingStateLoss();
                    }
                }
            };
            // AppHelper is built after itemListener because it takes the listener as an argument.
            settings = new AppHelper(getActivity(), itemListener);
            type = getArguments().getString("type");
            categoryId = getArguments().getString("id");
            categoryName = getArguments().getString("category_name");
            typeLayout = getArguments().getString("typeLayout") ;
            layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            progressBar = rootView.findViewById(R.id.progressbar_sub_category);
            emptyText = rootView.findViewById(R.id.textView_sub_category);
            recyclerView = rootView.findViewById(R.id.recyclerView_sub_category);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!endReached) {
                        // Waits one second, then advances the page and requests it. Each
                        // onLoadMore call schedules its own increment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SubCategoryFragment3.this.page++;
                                loadPage(typeLayout);
                            }
                        }, 1000);
                    } else {
                        // endReached only becomes true when itemAdapter already exists, so
                        // itemAdapter is non-null here.
                        itemAdapter.hideProgressBar();
                    }
                }
            });
        }
        // Requests the first page only while the list is empty. Returning to a fragment that
        // already has items skips the reload, and so does an empty first result that already built
        // nothing.
        if(items != null && items.size() == 0) loadPage(typeLayout);
        if(portraitItems != null && portraitItems.size() == 0){
            loadPortraitPage("Portrait");
        }
        return rootView;
    }

    private void popAllBackStack() {
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void loadPage(String typeLayout) {
        if (getActivity() != null) {
            if (settings.isNetworkConnected()) {
                // A logged-in user sends the stored profile id, which is null if none was saved;
                // otherwise "0" is sent.
                String profileId = (settings.prefs.getBoolean(settings.loginPrefKey, false)) ? settings.prefs.getString(settings.profileIdKey, null) : "0";
                requestPage(profileId, typeLayout);
            } else {
                settings.showMessageDialog(getResources().getString(R.string.internet_connection));
            }
        }
    }

    private void loadPortraitPage(String typeLayout) {
        if (getActivity() != null) {
            if (settings.isNetworkConnected()) {
                String profileId = (settings.prefs.getBoolean(settings.loginPrefKey, false)) ? settings.prefs.getString(settings.profileIdKey, null) : "0";
                requestPortraitPage(profileId, typeLayout);
            } else {
                settings.showMessageDialog(getResources().getString(R.string.internet_connection));
            }
        }
    }
    private void requestPortraitPage(String profileId, String typeLayout) {
        // The portrait list is cleared only before its adapter exists, so a retry after a failed
        // first load starts fresh.
        if (subCategoryAdapter == null) {
            portraitItems.clear();
        }
        if (getActivity() != null) {
            RequestParams params = new RequestParams();
            // The request starts from ApiHelper's fields serialized by Gson, adds the
            // call-specific properties, and is sent encoded as the single "data" form parameter.
            JsonObject reqobj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            reqobj.addProperty("method_name", "status_by_cat_id");
            reqobj.addProperty("cat_id", categoryId);
            reqobj.addProperty("user_id", profileId);
            // Always page 1: the portrait strip is never paged.
            reqobj.addProperty("page", 1);
            reqobj.addProperty("filter_value", typeLayout);
            reqobj.addProperty("lang_ids", settings.prefs.getString(settings.languageIdsKey, ""));
            params.put("data", ApiHelper.encode(reqobj.toString()));
            // Uses a fresh AsyncHttpClient rather than httpClient, so onDestroy's
            // cancelAllRequests does not cover this request.
            new AsyncHttpClient().post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                    if (getActivity() != null) {
                        String responseString = new String(responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A response carrying the status key is a message instead of data.
                            // Status "-2" logs the user out with that message, and any other
                            // status just shows it.
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (status.equals("-2")) {
                                    settings.logoutAndShowMessage(message);
                                } else {
                                    settings.showMessageDialog(message);
                                }
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray(ApiConfig.dataKey);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String id = obj.getString("id");
                                    String statusType = obj.getString("status_type");
                                    String statusTitle = obj.getString("status_title");
                                    String statusLayout = obj.getString("status_layout");
                                    String statusThumbnailBig = obj.getString("status_thumbnail_b");
                                    String statusThumbnailSmall = obj.getString("status_thumbnail_s");
                                    String isFavourite = obj.getString("is_favourite");

                                    // Only id, type, title, layout, thumbnails and favourite flag
                                    // are filled; the count, like, category and quote fields are
                                    // empty strings for the strip.
                                    portraitItems.add(new ContentDetails("", id, statusType, statusTitle, statusLayout, statusThumbnailBig, statusThumbnailSmall, "", "", "", "", "", "",
                                            isFavourite, "", ""));
                                }

                                if (subCategoryAdapter == null) {
                                    // With no portrait items the whole strip layout is hidden
                                    // rather than showing an empty row.
                                    if (portraitItems.size() == 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                    } else {

                                        // Called by the adapter with a position. It replaces the
                                        // current screen with SubCategoryFragment2 for the same
                                        // category and type, filtered to "Portrait", and pushes it
                                        // onto the back stack under the name "Portrait".
                                        IntegerCallback layoutCallback = new IntegerCallback() {
                                            @Override
                                            public void onResult(Integer position) {
                                                SubCategoryFragment2 fragment = new SubCategoryFragment2();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", categoryId);
                                                bundle.putString("category_name", categoryName);
                                                bundle.putString("type", type);
                                                bundle.putString("typeLayout", "Portrait");
                                                fragment.setArguments(bundle);

                                                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                                                transaction.replace(getContext() instanceof CategoryDetailsActivity ? R.id.llCatDetailsParent : R.id.frameLayout_main, fragment, categoryName);
                                                transaction.addToBackStack("Portrait");
                                                transaction.commitAllowingStateLoss();
                                            }
                                        };

                                        subCategoryAdapter = new PortraitHomeAdapter(itemListener, settings, getActivity(), portraitItems, layoutCallback, "sub_category");
                                        portraitRecycler.setAdapter(subCategoryAdapter);
                                        portraitRecycler.setLayoutAnimation(layoutAnimation);
                                    }
                                } else {
                                    // Later responses appended to portraitItems only need a
                                    // refresh of the existing adapter.
                                    subCategoryAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            settings.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Runs even when the activity is gone, after the JSON handling.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    if (isFragmentReady()) {
                        progressBar.setVisibility(View.GONE);
                        settings.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Callbacks use this before touching views or resources. It needs the fragment to be added,
     * visible and attached.
     */
    private boolean isFragmentReady() {
        return (isVisible() && getActivity() != null && isAdded());
    }

    private void requestPage(String profileId, String typeLayout) {
        // Only the first load clears the list and shows the centre progress bar; later pages keep
        // the existing items and rely on the adapter's own footer.
        if (itemAdapter == null) {
            items.clear();
            progressBar.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            RequestParams params = new RequestParams();
            JsonObject reqobj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            reqobj.addProperty("method_name", "status_by_cat_id");
            reqobj.addProperty("cat_id", categoryId);
            reqobj.addProperty("user_id", profileId);
            reqobj.addProperty("page", page);
            reqobj.addProperty("filter_value", typeLayout);
            reqobj.addProperty("lang_ids", settings.prefs.getString(settings.languageIdsKey, ""));
            params.put("data", ApiHelper.encode(reqobj.toString()));
            // Goes through the shared httpClient, so onDestroy cancels a page request still in
            // flight.
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                    if (getActivity() != null) {
                        String responseString = new String(responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (status.equals("-2")) {
                                    settings.logoutAndShowMessage(message);
                                } else {
                                    settings.showMessageDialog(message);
                                }
                            } else {
                                // Ad placeholders are inserted only when both preferences are
                                // true.
                                boolean isAdEnabled = settings.prefs.getBoolean("isAdsEnabled", false);
                                boolean isNativeAdEnabled = settings.prefs.getBoolean("isNative", false);
                                JSONArray jsonArray = jsonObject.getJSONArray(ApiConfig.dataKey);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String id = obj.getString("id");
                                    String statusType = obj.getString("status_type");
                                    String statusTitle = obj.getString("status_title");
                                    String statusLayout = obj.getString("status_layout");
                                    String statusThumbnailBig = obj.getString("status_thumbnail_b");
                                    String statusThumbnailSmall = obj.getString("status_thumbnail_s");
                                    String totalLikes = obj.getString("total_likes");
                                    String totalViewer = obj.getString("total_viewer");
                                    String categoryName = obj.getString("category_name");
                                    String alreadyLike = obj.getString("already_like");
                                    String quoteBg = obj.getString("quote_bg");
                                    String quoteFont = obj.getString("quote_font");
                                    String isFavourite = obj.getString("is_favourite");
                                    // category_image is optional per item and is stored as the
                                    // tags; it stays null when the key is absent.
                                    String tags = null;
                                    if(obj.has("category_image")) {
                                        tags = obj.getString("category_image");
                                    }
                                    items.add(new ContentDetails("", id, statusType, statusTitle, statusLayout, statusThumbnailBig, statusThumbnailSmall, totalViewer, totalLikes, alreadyLike, categoryName, quoteBg, quoteFont,
                                            isFavourite, "", ""));
                                    // setTags targets the item just added, which is the last one
                                    // because any ad placeholder is added after it.
                                    items.get(items.size() - 1).setTags(tags);
                                    // insert a native ad placeholder after every configured number of items
                                    if(isAdEnabled && isNativeAdEnabled) {
                                        adCounter++;
                                        // The default interval is 6. For example, page 1 returning
                                        // 4 items leaves adCounter at 4, so the 2nd item of page 2
                                        // brings it to 6 and a placeholder whose url is "NativeAd"
                                        // follows it, resetting the counter to 0.
                                        if (adCounter == settings.prefs.getLong("nativeAdAfterItemCount", 6)) {
                                            adCounter = 0;
                                            ContentDetails item = new ContentDetails();
                                            item.setUrl("NativeAd");
                                            items.add(item);
                                        }
                                    }
                                }
                                // An empty page only ends paging once an adapter exists. An empty
                                // first page instead shows the empty text below, and endReached
                                // stays false.
                                if (jsonArray.length() == 0 && itemAdapter != null) {
                                    endReached = true;
                                    itemAdapter.hideProgressBar();
                                }

                                // The first non-empty response creates StatusAdapter2 over items
                                // and starts the layout animation. Later responses append to items
                                // and only notify the adapter.
                                if (itemAdapter == null) {
                                    if (items.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                        itemAdapter = new StatusAdapter2(settings, getActivity(), items, itemListener, "sub_category", getContext());
                                        recyclerView.setAdapter(itemAdapter);
                                        recyclerView.setLayoutAnimation(layoutAnimation);
                                    }
                                } else {
                                    itemAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            settings.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Also hides the bar after an error message or once the activity is gone.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Failures that arrive after the fragment is hidden or detached are ignored,
                    // which also leaves the progress bar as it was.
                    if (isFragmentReady()) {
                        progressBar.setVisibility(View.GONE);
                        settings.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending page requests so their callbacks do not run after the fragment is
        // destroyed. The true flag lets requests already running be interrupted.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        super.onDestroy(); 
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
