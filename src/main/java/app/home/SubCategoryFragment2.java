/*
 * Shows a paged two-column grid of statuses for one category, loaded from the app's POST API.
 * onCreateView reads the category id and filter from the arguments, sets up the grid and an
 * endless-scroll listener, and requests page 1. Each later scroll-triggered load bumps page before
 * requesting; a failed request or a missing connection rolls page back. Responses are appended to
 * the shared items list, with native-ad placeholders mixed in. The adapter is created on the first
 * non-empty page and only notified afterwards. Outside CategoryDetailsActivity the fragment also
 * adds a search box that swaps itself for a SearchFragment.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import app.callback.IntStringsCallback;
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

public class SubCategoryFragment2 extends Fragment {
    private StatusAdapter adapter;
    private String categoryId;
    /**
     * Counts statuses since the last ad placeholder. It is never reset between pages, so ad
     * spacing carries over from one page to the next.
     */
    int nativeAdCounter = 0;
    /**
     * Set once a page comes back empty after the adapter exists. From then on, scroll events only
     * hide the loading footer and request nothing.
     */
    private Boolean noMoreData = Boolean.FALSE;
    private MaterialTextView emptyText;
    /**
     * Created empty in onCreateView. It is shared with StatusAdapter, so rows appended here appear
     * after notifyDataSetChanged.
     */
    private List<ContentDetails> items;
    private IntStringsCallback itemListener;
    private LayoutAnimationController layoutAnimation;
    /**
     * One-based page index sent to the API. It is incremented before each scroll load and
     * decremented on failure, so the same page is retried on the next scroll.
     */
    private int page = 1;
    private AppHelper prefs;
    private LinearLayout portraitLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * The filter value from the arguments, sent as filter_value on every request of this fragment.
     */
    private String typeLayout;

    private void clearBackStack() {
        // popBackStack is asynchronous, so the count in the loop condition does not drop while the
        // loop runs. One pop is therefore queued for each entry present at the start.
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void loadItems(String type) {
        if (getActivity() != null) {
            // With no connection the page bump from onLoadMore is undone, so the next scroll asks
            // for the same page again.
            if (this.prefs.isNetworkConnected()) {
                // Anonymous requests send user id "0". A logged-in user sends the stored profile
                // id, which may come back null if it was never saved.
                String id = "0";
                if (this.prefs.prefs.getBoolean(this.prefs.loginPrefKey, false)) {
                    id = this.prefs.prefs.getString(this.prefs.profileIdKey, (String) null);
                }
                requestStatuses(id, type);
            } else {
                this.page--;
                this.prefs.showToast(getResources().getString(R.string.internet_connection));
            }
        }
    }

    private void requestStatuses(String id, String type) {
        // A null adapter means no page has been shown yet, so this is an initial load. Any old
        // rows are dropped and the full-screen spinner is shown; later pages rely on the adapter's
        // footer instead.
        if (this.adapter == null) {
            this.items.clear();
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The request body starts from the fields of a new ApiHelper, turned into JSON by
            // Gson. The call-specific keys are then added, and the whole object is encoded into
            // the single "data" form parameter.
            JsonObject obj = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            obj.addProperty("method_name", "status_by_cat_id");
            obj.addProperty("cat_id", this.categoryId);
            obj.addProperty("user_id", id);
            obj.addProperty("page", this.page);
            obj.addProperty("filter_value", type);
            // Language filter ids from preferences. An empty string is sent when none are saved.
            obj.addProperty("lang_ids", this.prefs.prefs.getString(this.prefs.languageIdsKey, ""));
            params.put("data", ApiHelper.encode(obj.toString()));

            client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    SubCategoryFragment2.this.progressBar.setVisibility(View.GONE);
                    // The spinner and page are reset before the isAdded check, so they are
                    // corrected even after the fragment has left its activity. Only the toast
                    // needs the fragment to be attached.
                    SubCategoryFragment2.this.page--;
                    if (!SubCategoryFragment2.this.isAdded()) return;
                    SubCategoryFragment2.this.prefs.showToast(SubCategoryFragment2.this.getResources().getString(R.string.failed_try_again));
                }


                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (SubCategoryFragment2.this.getActivity() != null) {
                        String response = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A status key in the body marks a message reply instead of a list.
                            // Code "-2" logs the user out and shows the message, and any other
                            // code only shows it.
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String code = jsonObject.getString("status");
                                String msg = jsonObject.getString("message");
                                if (code.equals("-2")) {
                                    SubCategoryFragment2.this.prefs.logoutAndShowMessage(msg);
                                } else {
                                    SubCategoryFragment2.this.prefs.showToast(msg);
                                }
                            } else {
                                int showNativeAds;
                                // Ad placeholders are inserted only when both ads in general and
                                // native ads are enabled in preferences.
                                if (SubCategoryFragment2.this.prefs.prefs.getBoolean("isAdsEnabled", false) && SubCategoryFragment2.this.prefs.prefs.getBoolean("isNative", false)) {
                                    showNativeAds = 1;
                                } else {
                                    showNativeAds = 0;
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray(ApiConfig.arrayTag);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    String id = jsonObject1.getString("id");
                                    String type = jsonObject1.getString("status_type");
                                    String title = jsonObject1.getString("status_title");
                                    String layout = jsonObject1.getString("status_layout");
                                    String bigThumb = jsonObject1.getString("status_thumbnail_b");
                                    String smallThumb = jsonObject1.getString("status_thumbnail_s");
                                    String favourite = jsonObject1.getString("is_favourite");
                                    // Only the fields this list needs are filled in. Every other
                                    // ContentDetails field is left as an empty string.
                                    SubCategoryFragment2.this.items.add(new ContentDetails("", id, type, title, layout, bigThumb, smallThumb, "", "", "", "", "", "", favourite, "", ""));

                                    // insert a native ad placeholder after every configured number of items
                                    if (showNativeAds != 0) {
                                        SubCategoryFragment2 subCategoryFragment = SubCategoryFragment2.this;
                                        subCategoryFragment.nativeAdCounter = subCategoryFragment.nativeAdCounter + 1;
                                        // The threshold comes from preferences and defaults to 6.
                                        // With that value, a 14-item first page gets a placeholder
                                        // after items 6 and 12 and leaves the counter at 2, so the
                                        // next page adds its first ad after 4 more items.
                                        if (SubCategoryFragment2.this.nativeAdCounter == SubCategoryFragment2.this.prefs.prefs.getLong("nativeAdAfterItemCount", 6L)) {
                                            SubCategoryFragment2.this.nativeAdCounter = 0;
                                            ContentDetails item = new ContentDetails();

                                            // An empty ContentDetails whose url is "NativeAd"
                                            // marks the slot where StatusAdapter is expected to
                                            // show an ad.
                                            item.setUrl("NativeAd");
                                            SubCategoryFragment2.this.items.add(item);
                                        }
                                    }
                                }
                                // An empty page after data is already on screen means the list is
                                // finished. On the first load an empty page instead leads to the
                                // empty-state text below.
                                if (jsonArray.length() == 0 && SubCategoryFragment2.this.adapter != null) {
                                    SubCategoryFragment2.this.noMoreData = Boolean.TRUE;
                                    SubCategoryFragment2.this.adapter.hideProgressBar();
                                }
                                if (SubCategoryFragment2.this.adapter == null) {
                                    if (SubCategoryFragment2.this.items.size() == 0) {
                                        SubCategoryFragment2.this.emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        SubCategoryFragment2.this.emptyText.setVisibility(View.GONE);
                                        // The adapter is built over the shared items list with the
                                        // "sub_category" tag, so later pages only need
                                        // notifyDataSetChanged.
                                        SubCategoryFragment2.this.adapter = new StatusAdapter(SubCategoryFragment2.this.getActivity(), SubCategoryFragment2.this.items, SubCategoryFragment2.this.itemListener, "sub_category");
                                        SubCategoryFragment2.this.recyclerView.setAdapter(SubCategoryFragment2.this.adapter);
                                        SubCategoryFragment2.this.recyclerView.setLayoutAnimation(SubCategoryFragment2.this.layoutAnimation);
                                    }
                                } else {
                                    SubCategoryFragment2.this.adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body leaves page unchanged, so the next scroll asks for
                            // the following page.
                            SubCategoryFragment2.this.prefs.showToast(SubCategoryFragment2.this.getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Runs on every success path, including when the activity is gone, so the
                    // spinner is always hidden after a reply.
                    SubCategoryFragment2.this.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView))).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String s) {
                // Returning true consumes each text change, so search only happens on submit.
                return true;
            }

            public boolean onQueryTextSubmit(String s) {
                if (SubCategoryFragment2.this.prefs.isNetworkConnected()) {
                    // The back stack is cleared first, so the search results replace the whole
                    // current navigation rather than stacking on top of it.
                    SubCategoryFragment2.this.clearBackStack();
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu", s);
                    bundle.putString("typeLayout", "Landscape");
                    fragment.setArguments(bundle);

                    FragmentTransaction ft = SubCategoryFragment2.this.getActivity().getSupportFragmentManager().beginTransaction();
                    // The query string is also used as the fragment tag, and
                    // commitAllowingStateLoss lets the swap go through even after state has been
                    // saved.
                    ft.replace(R.id.frameLayout_main, fragment, s);
                    ft.commitAllowingStateLoss();
                } else {
                    SubCategoryFragment2.this.prefs.showToast(SubCategoryFragment2.this.getResources().getString(R.string.internet_connection));
                }
                // Returning false lets the SearchView run its default submit handling as well.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.sub_cat_fragment, container, false);

        this.items = new ArrayList();
        this.itemListener = new IntStringsCallback() {
            public void onItemClick(int position, String title, String type, String statusType, String id, String extra) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                bundle.putString("status_type", statusType);
                bundle.putInt("position", position);
                // Inside CategoryDetailsActivity a tap opens ItemDetailsActivity. Elsewhere a
                // StatusDetailFragment is added over the main frame, with the item title as both
                // its tag and its back-stack name, so Back returns to this list.
                if (SubCategoryFragment2.this.getContext() instanceof CategoryDetailsActivity) {
                    Intent intent = new Intent(SubCategoryFragment2.this.getContext(), ItemDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("title", title);
                    SubCategoryFragment2.this.startActivity(intent);
                    return;
                }
                StatusDetailFragment categoryDetailsFragment = new StatusDetailFragment();
                categoryDetailsFragment.setSessionManager(SubCategoryFragment2.this.prefs);
                categoryDetailsFragment.setArguments(bundle);
                FragmentTransaction ft = SubCategoryFragment2.this.getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.frameLayout_main, categoryDetailsFragment, title);
                ft.addToBackStack(title);
                ft.commitAllowingStateLoss();
            }
        };
        // AppHelper gets the same click listener that the adapter later receives.
        this.prefs = new AppHelper(getActivity(), this.itemListener);

        this.categoryId = getArguments().getString("id");
        this.typeLayout = getArguments().getString("typeLayout");
        this.layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        this.progressBar = v.findViewById(R.id.progressbar_sub_category);
        this.emptyText = v.findViewById(R.id.textView_sub_category);
        this.portraitLayout = v.findViewById(R.id.ll_portrait_subcat);
        // This fragment always shows the grid, so the portrait container is hidden.
        this.portraitLayout.setVisibility(View.GONE);
        this.recyclerView = v.findViewById(R.id.recyclerView_sub_category);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                int type = SubCategoryFragment2.this.adapter.getItemViewType(position);
                // View types 0 and 2 fill both columns, and any other type takes one column. This
                // lookup reads the adapter, so it depends on the adapter being set before the grid
                // lays out rows.
                return (type == 0 || type == 2) ? 2 : 1;
            }
        });
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!SubCategoryFragment2.this.noMoreData.booleanValue()) {
                    // The next page is requested after a one-second delay. page is bumped only
                    // when the delayed task runs, not when the scroll is detected.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SubCategoryFragment2.this.page++;
                            SubCategoryFragment2.this.loadItems(SubCategoryFragment2.this.typeLayout);
                        }
                    }, 1000);
                } else {
                    SubCategoryFragment2.this.adapter.hideProgressBar();
                }
            }
        });
        loadItems(this.typeLayout);
        // When hosted by CategoryDetailsActivity, the fragment adds no search menu.
        if (!(getContext() instanceof CategoryDetailsActivity)) {
            setHasOptionsMenu(true);
        }
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
