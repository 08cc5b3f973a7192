/*
 * Builds the home screen and fills it from three requests to the same API: the slider and
 * horizontal portrait row from "home", the category grid from "home_cat_list", and the vertical
 * landscape list from "landscape_status" one page at a time. Every request serializes an ApiHelper
 * with Gson, adds a method name and the saved language ids, encodes the JSON into a single "data"
 * parameter, and posts it asynchronously. Each response is either an error envelope carrying the
 * status key or a payload under the data key. The payload is turned into ContentDetails or
 * ArticleInfo lists, which are handed to adapters. onCreateView wires the views, click listeners
 * and the language result launcher, then starts the portrait and landscape loads, while
 * setupCategories starts the category load.
 */
package app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter2;
import app.adapter.PortraitHomeAdapter;
import app.adapter.SliderPagerAdapter;
import app.adapter.StatusAdapter2;
import app.callback.IntStringsCallback;
import app.callback.IntegerCallback;
import app.model.ArticleInfo;
import app.model.ContentDetails;

import androidx.core.view.ViewCompat;

import com.example.status.Activity.AllCategoriesActivity;
import com.example.status.Activity.CategoryDetailsActivity;
import com.example.status.Activity.DownloadedItemsActivity;
import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Activity.Language;
import com.example.status.Activity.MainActivity;
import com.example.status.Activity.PortraitStatusActivity;
import com.example.status.Activity.SearchActivity;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.EndlessScrollListener;
import com.example.status.Util.EnchantedViewPager;
import com.example.status.Util.GridSpacingDecoration;
import com.example.status.Util.InterstitialAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rd.PageIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mahadev.mahakal.shiv.video.status.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private LinearLayout portraitContainer;
    private MaterialTextView portraitEmptyText;
    private RecyclerView categoryRecycler,portraitRecycler,landscapeRecycler;
    private PortraitHomeAdapter portraitAdapter;
    private StatusAdapter2 landscapeAdapter;
    private CategoryAdapter2 categoryAdapter;
    /**
     * Backing lists for the three status sections; the adapters are built over these same
     * instances, so later changes to a list show up in its adapter after a notify call.
     */
    private List<ContentDetails> portraitItems,landscapeItems,sliderItems;
    private EnchantedViewPager sliderPager;
    private PageIndicatorView pageIndicator;
    private SliderPagerAdapter sliderAdapter;
    private FrameLayout sliderContainer;
    private ProgressBar portraitProgress,categoryProgress,landscapeProgress;
    private AppHelper appState;
    private AsyncHttpClient httpClient;
    /**
     * Created only when the slider has more than one page, and cancelled in onDestroyView.
     */
    private Timer sliderTimer;
    private Runnable sliderRunnable;
    /**
     * Set once a landscape page comes back empty after the list already exists; onLoadMore then
     * stops requesting pages.
     */
    private Boolean isLastPage = false;
    private LayoutAnimationController layoutAnimation;
    /**
     * Bound to the looper of the thread that constructed the fragment, so slider steps posted from
     * the Timer's background thread run there instead of on the timer thread.
     */
    private final Handler handler=new Handler();
    private List<ArticleInfo> categories;
    /**
     * Created in setupCategories and onCreateView and passed into the adapters; taps on the
     * category tiles, the slider and the status items are routed back here to start the detail
     * activities.
     */
    private IntStringsCallback categoryClickListener,statusClickListener;
    private ActivityResultLauncher<Intent> languageLauncher;
    /**
     * Counts landscape items since the last native ad placeholder; it is a field, so the count
     * carries over from one page to the next.
     */
    int nativeAdCounter=0;
    /**
     * 1-based landscape page number sent with each request; it is only incremented by the endless
     * scroll listener, just before the next page is fetched.
     */
    private int page=1;
//                                         <-----------------------------------TODO PORTRAIT-LOAD-DATA--------------------------------------------------->
    private void loadPortraitStatus(String userId) {
        // The slider and portrait lists are cleared on every call, so a retry from the error
        // dialog rebuilds both sections instead of appending duplicates.
        pageIndicator.setVisibility(View.GONE);
        sliderItems.clear();
        portraitItems.clear();
        portraitProgress.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            RequestParams params = new RequestParams();
            // The request body begins as the ApiHelper fields in JSON form; the extra properties
            // are added next, and the whole object is encoded into the single "data" parameter.
            JsonObject object = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            object.addProperty("user_id",userId);
            // The language ids go out as the raw comma-separated string stored in preferences, or
            // "" when none are saved; loadCategories sends them as an integer array instead.
            object.addProperty("lang_ids", appState.prefs.getString(appState.languageIdsKey,""));
            object.addProperty("method_name", "home");
            params.put("data", ApiHelper.encode(object.toString()));
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The response can arrive after the fragment has left its activity, so parsing
                    // and any view updates are skipped in that case.
                    if(getActivity() != null) {
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonObj = new JSONObject(res);
                            // A status key at the top level marks an error envelope with no data;
                            // status "-2" logs the user out and shows the message, and any other
                            // status shows the retry dialog.
                            if (jsonObj.has(ApiConfig.statusKey)) {
                                String status = jsonObj.getString("status");
                                String message = jsonObj.getString("message");
                                if (status.equals("-2")) {
                                    appState.logoutAndShowMessage(message);
                                } else
                                    showErrorDialog(message);
                            } else {
                                JSONObject jsonObject = jsonObj.getJSONObject(ApiConfig.dataKey);
                                JSONArray sliderStatus = jsonObject.getJSONArray("slider_status");
                                for (int j = 0; j < sliderStatus.length(); j++) {
                                    JSONObject jsonObject1 = sliderStatus.getJSONObject(j);
                                    String portraitId = jsonObject1.getString("id");
                                    String status_type = jsonObject1.getString("status_type");
                                    String status_title = jsonObject1.getString("status_title");
                                    String portraitLayout = jsonObject1.getString("status_layout");
                                    String portraitImageBig = jsonObject1.getString("status_thumbnail_b");
                                    String portraitImageSmall = jsonObject1.getString("status_thumbnail_s");
                                    String total_viewer = jsonObject1.getString("total_viewer");
                                    String quote_bg = jsonObject1.getString("quote_bg");
                                    String quote_font = jsonObject1.getString("quote_font");
                                    String external_link = jsonObject1.getString("external_link");
                                    // Slider entries also carry the view count, quote background,
                                    // quote font and external link, and leave the favourite flag
                                    // empty; portrait entries below do the reverse.
                                    ContentDetails contentDetails = new ContentDetails("", portraitId,status_type,status_title, portraitLayout, portraitImageBig,portraitImageSmall,total_viewer, "", "", "", quote_bg, quote_font, "","",external_link);
                                    sliderItems.add(contentDetails);
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("portrait_status");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String portraitId = jsonObject2.getString("id");
                                    String status_type = jsonObject2.getString("status_type");
                                    String status_title = jsonObject2.getString("status_title");
                                    String portraitLayout = jsonObject2.getString("status_layout");
                                    String portraitImageBig = jsonObject2.getString("status_thumbnail_b");
                                    String portraitImageSmall = jsonObject2.getString("status_thumbnail_s");
                                    String is_favourite = jsonObject2.getString("is_favourite");
                                    ContentDetails contentDetails = new ContentDetails("", portraitId,status_type,status_title, portraitLayout, portraitImageBig,portraitImageSmall, "", "", "", "", "", "", is_favourite,"","");
                                    portraitItems.add(contentDetails);
                                }
                                // With no slider entries the whole slider frame is hidden, and no
                                // runnable or timer is created.
                                if (sliderItems.size() != 0) {
                                    sliderContainer.setVisibility(View.VISIBLE);
                                    if (getActivity() != null) {
                                        sliderAdapter = new SliderPagerAdapter(appState,getActivity(),"slider",sliderItems, statusClickListener);
                                        sliderPager.setAdapter(sliderAdapter);
                                    }
                                    // Advances the slider, wrapping back to the first page after the last one
                                    sliderRunnable = new Runnable() {
                                        public void run() {
                                            // Wraps around at the end: with 4 pages, a current
                                            // item of 3 equals 4 - 1, so the pager goes back to 0;
                                            // otherwise it steps forward by one with a smooth
                                            // scroll.
                                            if (sliderPager.getCurrentItem() == sliderAdapter.getCount() - 1) {
                                                sliderPager.setCurrentItem(0, true);
                                            } else {
                                                sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1, true);
                                            }
                                        }
                                    };
                                    // A single page never auto-advances, and the indicator stays
                                    // hidden from the start of the method; two or more pages start
                                    // the timer and show the indicator.
                                    if (sliderAdapter.getCount()> 1)
                                    {
                                        sliderTimer = new Timer();
                                        // The first step comes 1500 ms after scheduling and then
                                        // one every 4000 ms; TimerTask runs off the main thread,
                                        // so it only posts the runnable to the handler.
                                        sliderTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.post(sliderRunnable);
                                            }
                                        }, 1500,4000);
                                        pageIndicator.setRadius(3);
                                        pageIndicator.setPadding( 2);
                                        pageIndicator.setVisibility(View.VISIBLE);
                                    }
                                } else
                                    sliderContainer.setVisibility(View.GONE);
                                if (portraitItems.size() != 0) {
                                    portraitContainer.setVisibility(View.VISIBLE);
                                    portraitEmptyText.setVisibility(View.GONE);
                                    if (getActivity() != null) {
                                        // The row's own "see all" callback ignores the position
                                        // and opens the full portrait list with the
                                        // portrait_status string as its type.
                                        IntegerCallback portraitClickListener = new IntegerCallback() {
                                            @Override
                                            public void onResult(Integer position) {
                                                if (getActivity() == null){
                                                    return;
                                                }
                                                String type = getResources().getString(R.string.portrait_status);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", type);
                                                Intent intent = new Intent(getActivity(), PortraitStatusActivity.class);
                                                intent.putExtra("bundle", bundle);
                                                startActivity(intent);
                                            }
                                        };
                                        portraitAdapter = new PortraitHomeAdapter(statusClickListener, appState,getActivity(), portraitItems, portraitClickListener, getResources().getString(R.string.portrait_status));
                                        portraitRecycler.setAdapter(portraitAdapter);
                                    }
                                } else {
                                    portraitContainer.setVisibility(View.GONE);
                                    portraitEmptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorDialog(getResources().getString(R.string.failed_to_load));
                        }
                    }
                    // Runs whether or not the activity was still present, so the spinner is hidden
                    // after every successful HTTP response.
                    portraitProgress.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures only report when the fragment is visible and attached, so a request
                    // that fails after the user has left shows no dialog.
                    if (isFragmentActive()) {
                        portraitProgress.setVisibility(View.GONE);
                        showErrorDialog(getResources().getString(R.string.failed_to_load));
                    }
                }
            });
        }
    }
    //                                         <-----------------------------------TODO CATEGORY-LOAD-DATA----------------------------------------------->
    private void loadCategories() {
        // Refills the category grid; the list is cleared first, so each call replaces the previous
        // categories.
        categories.clear();
        if (getActivity() != null) {
            RequestParams params = new RequestParams();
            JsonObject object = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            object.addProperty("method_name", "home_cat_list");
            String language_id = appState.prefs.getString(appState.languageIdsKey,"");
            // A saved value such as "1,3" becomes the JSON array [1,3]; each piece must be a plain
            // integer, because Integer.parseInt throws on anything else, including spaces. An
            // empty value leaves lang_ids out of the request.
            if (!language_id.equals("")){
                JsonArray jsonArray = new JsonArray();
                String[] languageIds = language_id.split(",");
                for (int i=0; i<languageIds.length;i++) {
                    jsonArray.add(Integer.parseInt(languageIds[i]));
                }
                object.add("lang_ids",jsonArray);
            }
            params.put("data", ApiHelper.encode(object.toString()));
            new AsyncHttpClient().post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if(getActivity() != null) {
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonObj = new JSONObject(res);
                            if (jsonObj.has(ApiConfig.statusKey)) {
                                String status = jsonObj.getString("status");
                                String message = jsonObj.getString("message");
                                if (status.equals("-2")) {
                                    appState.logoutAndShowMessage(message);
                                } else
                                    appState.showMessageDialog(message);
                            } else {
                                JSONArray jsonArray = jsonObj.getJSONArray(ApiConfig.dataKey);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("cid");
                                    String name = jsonObject.getString("category_name");
                                    String imageUrl = jsonObject.getString("category_image");
                                    String imageUrlThumb = jsonObject.getString("category_image_thumb");
                                    String color1 = jsonObject.getString("start_color");
                                    String color2 = jsonObject.getString("end_color");
                                    ArticleInfo article = new ArticleInfo(id,name,imageUrl,imageUrlThumb,color1,color2);
                                    categories.add(article);
                                }
                                String color1 = "";
                                String color2 = "";
                                // Both tile colors become the primary color in "#" + hex form;
                                // toHexString includes the alpha byte, so an opaque color gives
                                // eight digits, for example "#ff112233". The colors stay empty
                                // when no categories came back.
                                if (categories != null && categories.size() !=0 && getActivity() != null)
                                {
                                    color1 = "#" + Integer.toHexString(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                    color2 = "#" + Integer.toHexString(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                }
                                // Shuffling happens before the "More" tile is appended, so the
                                // category order changes on every load but "More" always stays
                                // last.
                                if (categories!=null && categories.size()>0)
                                    Collections.shuffle(categories);
                                // The last tile opens the full category list
                                categories.add(categories.size(), new ArticleInfo("","More","no","no",color1,color2));
                                if (getActivity() != null) {
                                    categoryAdapter = new CategoryAdapter2(getActivity(),categories,"",categoryClickListener);
                                    categoryRecycler.setAdapter(categoryAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            appState.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    categoryProgress.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (isFragmentActive()) {
                        categoryProgress.setVisibility(View.GONE);
                        appState.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }
    //                                         <----------------------------------------TODO TO-CHECK-FRAGMENT-IS-ACTIVE-OR-NOT------------------------------------------>
    private boolean isFragmentActive() {
        // True only while the fragment is added, attached to an activity and visible; the failure
        // handlers use it to decide whether to touch views and show dialogs.
        return isVisible() && getActivity() != null && isAdded();
    }
    //                                         <-----------------------------------TODO LANDSCAPE-LOAD-DATA-------------------------------------------->
    private void loadLandscapeStatus(String userId) {
        // A null adapter means this is the first page, so old items are cleared; later pages
        // append to the same list the adapter already holds.
        if (landscapeAdapter==null){
            landscapeItems.clear();
        }
        if (getActivity() != null) {
            RequestParams params = new RequestParams();
            JsonObject object = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            object.addProperty("user_id",userId);
            // Sends the current page field; onLoadMore increments it before calling, so the first
            // request asks for page 1 and each scroll-triggered request asks for the next one.
            object.addProperty("page",page);
            object.addProperty("method_name", "landscape_status");
            object.addProperty("lang_ids", appState.prefs.getString(appState.languageIdsKey,""));
            httpClient.cancelAllRequests(true);
            params.put("data", ApiHelper.encode(object.toString()));
            Log.i("DEVTAG---",""+page);
            new AsyncHttpClient().post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if(getActivity() != null) {
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonObj = new JSONObject(res);
                            if (jsonObj.has(ApiConfig.statusKey)) {
                                String status = jsonObj.getString("status");
                                String message = jsonObj.getString("message");
                                if (status.equals("-2")) {
                                    appState.logoutAndShowMessage(message);
                                } else
                                    appState.showMessageDialog(message);
                            } else {
                                // Native ad placeholders are inserted only when both the ads flag
                                // and the native flag are true in preferences; both default to
                                // false.
                                boolean isGoogleAds = appState.prefs.getBoolean("isAdsEnabled",false);
                                boolean isNative = appState.prefs.getBoolean("isNative",false);
                                boolean showNativeAds=false;
                                if (isGoogleAds && isNative) {
                                    showNativeAds = true;
                                }
                                JSONArray jsonArray = jsonObj.getJSONArray(ApiConfig.dataKey);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String status_type = jsonObject.getString("status_type");
                                    String status_title = jsonObject.getString("status_title");
                                    String portraitLayout = jsonObject.getString("status_layout");
                                    String portraitImageBig = jsonObject.getString("status_thumbnail_b");
                                    String portraitImageSmall = jsonObject.getString("status_thumbnail_s");
                                    String total_like = jsonObject.getString("total_likes");
                                    String total_viewer = jsonObject.getString("total_viewer");
                                    String category_name = jsonObject.getString("category_name");
                                    String already_like = jsonObject.getString("already_like");
                                    String quote_bg = jsonObject.getString("quote_bg");
                                    String quote_font = jsonObject.getString("quote_font");
                                    String is_favourite = jsonObject.getString("is_favourite");
                                    String category_image = null;
                                    if (jsonObject.has("category_image")) {
                                        category_image = jsonObject.getString("category_image");
                                    }
                                    ContentDetails contentDetails = new ContentDetails("", id,status_type,status_title, portraitLayout, portraitImageBig,portraitImageSmall,total_viewer, total_like, already_like, category_name, quote_bg, quote_font,is_favourite,"","");
                                    landscapeItems.add(contentDetails);
                                    // The category image is optional in the response, so the tag
                                    // is set to null when the key is absent.
                                    landscapeItems.get(landscapeItems.size()-1).setTags(category_image);
                                    if (showNativeAds) { nativeAdCounter++; }
                                    // Insert a native ad placeholder after every configured number of items
                                    if (showNativeAds){
                                        // With the default of 6, the counter reaches 6 after the
                                        // sixth item, a placeholder whose url is "NativeAd" goes
                                        // right after it, and the counter resets. If page 1 ends
                                        // with the counter at 4, the next placeholder comes after
                                        // the second item of page 2.
                                        if (nativeAdCounter==appState.prefs.getLong("nativeAdAfterItemCount",6)){
                                            nativeAdCounter=0;
                                            ContentDetails contentDetails2= new ContentDetails();
                                            contentDetails2.setUrl("NativeAd");
                                            landscapeItems.add(contentDetails2);
                                        }
                                    }
                                }
                                // An empty page after the first load marks the end of the list and
                                // hides the adapter's footer spinner. If the very first page is
                                // empty the adapter stays null and isLastPage is not set.
                                if (jsonArray.length()==0&&landscapeAdapter!=null){
                                    isLastPage=true;
                                    landscapeAdapter.hideProgressBar();
                                }
                                // The adapter and its fall-down layout animation are set up only
                                // once, on the first page that has items; later pages only notify
                                // the existing adapter.
                                if (landscapeAdapter==null){
                                    if (landscapeItems.size() != 0 && getActivity() != null) {
                                        if (getContext()==null){
                                            return;
                                        }
                                        landscapeAdapter = new StatusAdapter2(appState,getActivity(), landscapeItems, statusClickListener,"home_sub",getContext());
                                        landscapeRecycler.setAdapter(landscapeAdapter);
                                        landscapeRecycler.setLayoutAnimation(layoutAnimation);
                                    }
                                }else {
                                    landscapeAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            appState.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    landscapeProgress.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (isFragmentActive()){
                        landscapeProgress.setVisibility(View.GONE);
                        appState.showMessageDialog(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }
    /**
     * Loads the current landscape page when online, sending profile id "0" for a logged-out user;
     * when offline it shows the connection message and the page counter is left as it is.
     */
    private void loadLandscapeIfOnline(){
        if (getActivity()==null)
            return;
        if (appState.isNetworkConnected()) {
            String userId= "0";
            if (appState.prefs.getBoolean(appState.loginPrefKey,false)) {
                userId = appState.prefs.getString(appState.profileIdKey,null);
            }
            loadLandscapeStatus(userId);
        }
        else {
            appState.showMessageDialog(getResources().getString(R.string.internet_connection));
        }
    }
    /**
     * Same user id rule as loadLandscapeIfOnline. It also serves as the retry action of
     * showErrorDialog, so every retry reloads the slider and portrait sections.
     */
    private void loadPortraitIfOnline(){
        if (appState.isNetworkConnected()) {
            String userId = "0";
            if (appState.prefs.getBoolean(appState.loginPrefKey,false)){
                userId = appState.prefs.getString(appState.profileIdKey,null);
            }
            loadPortraitStatus(userId);
        }
        else {
            appState.showMessageDialog(getResources().getString(R.string.internet_connection));
        }
    }
    /**
     * Must run after appState exists, because both the network check and the home-category
     * preference are read from it.
     */
    private void setupCategories(View view) {
        categories = new ArrayList<>();
        categoryClickListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String name, String imageUrl, String imageUrlThumb, String id, String color1) {
                // The last position is the "More" tile appended in loadCategories, so it opens the
                // full category list; any other position opens that category's details in
                // landscape layout.
                if (position==categories.size()-1){
                    if (getContext()==null){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home_category");
                    Intent intent = new Intent(getContext(), AllCategoriesActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("category_name", name);
                    bundle.putString("type", "home_category");
                    bundle.putString("typeLayout","Landscape");
                    if (getContext()==null){
                        return;
                    }
                    Intent intent = new Intent(getContext(), CategoryDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("id", id);
                    intent.putExtra("category_name", name);
                    startActivity(intent);
                }
            }
        };
        categoryProgress = view.findViewById(R.id.progressBar_home_main_fragment);
        categoryRecycler = view.findViewById(R.id.recyclerView_home_main_fragment);
        if (getActivity() != null) {
            // Five columns; the spacing decoration uses the same column count, so the two values
            // must be changed together.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.addItemDecoration(new GridSpacingDecoration(5, 1, true));
        }
        if (appState.isNetworkConnected())
        {
            // The grid is loaded only when the "isHomeCategory" preference is on, falling back to
            // ApiConfig.showHomeCategory; otherwise the spinner and grid are hidden and no request
            // is sent.
            if (appState.prefs.getBoolean("isHomeCategory", ApiConfig.showHomeCategory))
            {
                loadCategories();
                // Interstitial ads are preloaded only on the path where categories are loaded.
                InterstitialAds.preloadAds(getContext());
            }
            else
            {
                categoryProgress.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
            }
        }
        else
        {
            appState.showMessageDialog(getResources().getString(R.string.internet_connection));
            categoryProgress.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    //                                         <-----------------------------------TODO Menu-ITEM-CLICK--------------------------------------------->
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before inflating, so the search, language and
        // download items appear only once.
        menu.clear();
        inflater.inflate(R.menu.search_lg_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.ic_search_lg);
        MenuItem myActionMenuItem2 = menu.findItem(R.id.search_language);
        // The language item is shown or hidden by the "isLanguage" preference, with
        // ApiConfig.defaultShowLanguage as the default.
        myActionMenuItem2.setVisible(appState.prefs.getBoolean("isLanguage",ApiConfig.defaultShowLanguage));
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        LinearLayout edit_frame = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edit_frame.getLayoutParams();
        // Shifts the search text frame 20 px to the left inside the search view.
        params.leftMargin = -20;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Returning true consumes each keystroke, so typing does nothing; only a submitted
                // query starts a search.
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query opens the search screen in landscape layout and collapses the
                // search field; when offline only the connection message is shown.
                if (appState.isNetworkConnected()) {
                    SearchFragment searchFragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu", s);
                    bundle.putString("typeLayout","Landscape");
                    if (getContext()==null){
                        return false;
                    }
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    myActionMenuItem.collapseActionView();
                }
                else {
                    appState.showMessageDialog(getResources().getString(R.string.internet_connection));
                }
                return false;
            }
        });
        myActionMenuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (getActivity()==null){
                    return false;
                }
                Intent intent = new Intent(getActivity(), Language.class);
                intent.putExtra("type","menu");
                // Launched through the registered launcher, so a RESULT_OK from the language
                // screen triggers the content refresh in the callback registered in onCreateView.
                languageLauncher.launch(intent);
                return false;
            }
        });
        MenuItem myActionMenuItem3 = menu.findItem(R.id.ic_download_lg);
        myActionMenuItem3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (getContext()==null){
                    return false;
                }
                Intent intent = new Intent(getContext(), DownloadedItemsActivity.class);
                startActivity(intent);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }
    //                                        <-------------------------------------TODO ON_CREATE-VIEW-START------------------------------------------------>
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup order matters here: the status listener must exist before AppHelper and the
        // adapters receive it, appState must exist before setupCategories reads it, and the lists
        // and views must be assigned before the two loads at the end.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, container, false);
        httpClient = new AsyncHttpClient();
        // Used by the slider, portrait and landscape adapters; the bundle "type" comes from the
        // third argument and the "title" extra from the second, so adapters must pass them in that
        // order.
        statusClickListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String type, String text, String portraitText, String id, String categoryName) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type",text);
                bundle.putString("status_type",portraitText);
                bundle.putInt("position",position);
                if (getContext()==null){
                    return;
                }
                Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
                intent.putExtra("bundle", bundle);
                intent.putExtra("title", type);
                startActivity(intent);
            }
        };

        appState= new AppHelper(getActivity(), statusClickListener,null,null);
        setupCategories(rootView);
        int width = appState.getScreenWidth();
        portraitItems = new ArrayList<>();
        landscapeItems= new ArrayList<>();
        sliderItems = new ArrayList<>();
        if (getActivity() != null) {
            layoutAnimation  = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        }
        sliderPager = rootView.findViewById(R.id.slider_home);
        pageIndicator = rootView.findViewById(R.id.pageIndicatorView);
        // The slider height is one third of the screen width, for example 360 px on a 1080 px wide
        // screen.
        FrameLayout.LayoutParams sliderLayoutParams = new FrameLayout.LayoutParams(width, width/3);
        sliderPager.setLayoutParams(sliderLayoutParams);
        sliderPager.useScale();
        sliderContainer = rootView.findViewById(R.id.rel_slider_home);
        portraitContainer = rootView.findViewById(R.id.ll_portrait_home);
        portraitEmptyText = rootView.findViewById(R.id.textView_por_home);
        portraitProgress = rootView.findViewById(R.id.progressbar_por_home);
        landscapeProgress = rootView.findViewById(R.id.progressbar_landscape_home);
        portraitRecycler = rootView.findViewById(R.id.recyclerView_portrait_home);
        landscapeRecycler = rootView.findViewById(R.id.recyclerView_landscape_home);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarHome);
        CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.ctlHome);
        // Swipe-to-refresh is only allowed while the app bar is (almost) fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MainActivity mainActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
                if (mainActivity != null) {
                    Log.d("DevTag", "ctlHome.getHeight() : "
                            + collapsingToolbar.getHeight()
                            + " verticalOffset: " + verticalOffset
                            + " getMinimumHeight: " +
                            ViewCompat.getMinimumHeight(collapsingToolbar));
                    // Pull-to-refresh works only while the app bar is at most 5 px from fully
                    // expanded: an offset of 0 or -3 enables it, -6 disables it. It has an effect
                    // only when the host is MainActivity.
                    mainActivity.swipeRefresh.setEnabled(verticalOffset >= -5);
                }
            }
        });
        if (getContext()!=null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            portraitRecycler.setLayoutManager(layoutManager);
            portraitRecycler.setFocusable(true);
            portraitRecycler.setNestedScrollingEnabled(true);

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
            landscapeRecycler.setLayoutManager(layoutManager2);
            landscapeRecycler.setFocusable(true);
            landscapeRecycler.setNestedScrollingEnabled(true);
            // Each time the list nears its end, the next page is requested after a 1000 ms delay;
            // once isLastPage is set, the footer spinner is hidden instead.
            landscapeRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager2) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!isLastPage) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page is incremented inside the delayed runnable, right
                                // before the request, so it always matches the page being fetched.
                                HomeFragment.this.page++;
                                loadLandscapeIfOnline();
                            }
                        }, 1000);
                    }else {
                        landscapeAdapter.hideProgressBar();
                    }
                }
            });
        }
        // Registered here, before the menu that launches it exists; on RESULT_OK the host
        // MainActivity reloads its content so the new language choice takes effect.
        languageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (getActivity() == null){
                    return;
                }
                if (result.getResultCode()==Activity.RESULT_OK){
                    MainActivity mainActivity= getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
                    if (mainActivity!=null){
                        mainActivity.refreshContent();
                    }
                }
            }
        });
        loadPortraitIfOnline();
        loadLandscapeIfOnline();
        // The options menu is requested only after the loads have started; onCreateOptionsMenu
        // reads appState, which is already set by now.
        setHasOptionsMenu(true);
        return rootView;
    }
    //                                         <-----------------------------------TODO ON-CREATE-VIEW-END.----------------------------------------------->
    //                                         <--------------------------------TODO CANCEL-HTTP-CONNECTION-----------------------------------------QQQ
    @Override
    public void onDestroy() {
        // Cancels any requests still in flight on the shared client before the fragment is
        // destroyed.
        if (httpClient!=null) {
            httpClient.cancelAllRequests(true);
        }
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps slider steps from being posted after the view is gone; the
        // timer is null when the slider never had more than one page.
        if (sliderTimer != null) sliderTimer.cancel();
    }
//                                         <-------------------------------------TODO ERROR-DIALOG---------------------------------------------QQQ
    public void showErrorDialog(String message) {
        // Shows nothing when the fragment is detached or its activity is finishing, since the
        // dialog needs a live activity window.
        if (getActivity()==null || getActivity().isFinishing()){
            return;
        }
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getActivity(),R.style.DialogTheme);
        // The message is parsed as HTML, so server-sent markup is rendered in the dialog.
        dialog.setMessage(Html.fromHtml(message));
        // The dialog cannot be dismissed by back or by tapping outside; its only button retries
        // the slider and portrait load.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getResources().getString(R.string.try_again),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadPortraitIfOnline();
            }
        });
        dialog.create().show();
    }
}
