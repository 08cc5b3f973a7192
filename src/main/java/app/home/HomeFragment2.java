/*
 * Shows a two-column grid of home categories fetched from the server, ending in a "view all" tile,
 * and hosts a HomeFragment in a child frame. onCreateView builds the click listener, the helper
 * and the views, and only when the network is up calls loadCategories and installs the child
 * fragment. loadCategories posts an encoded request and, on success, rebuilds the shared
 * categories list and a fresh CategoryAdapter2 bound to it. The click listener treats the last
 * list position as the view-all tile and forwards it to moreButton, so the list must keep that
 * tile at its end. The options menu offers search, which swaps in a SearchFragment, and a language
 * screen.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter2;
import app.callback.IntStringsCallback;
import app.model.ArticleInfo;

import androidx.core.view.MenuItemCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.example.status.Activity.AllCategoriesActivity;
import com.example.status.Activity.CategoryDetailsActivity;
import com.example.status.Activity.Language;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.GridSpacingDecoration;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class HomeFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CategoryAdapter2 adapter;
    /**
     * Shared by the adapter and AppHelper, so it is created in onCreateView before either of them
     * is built.
     */
    private IntStringsCallback categoryListener;
    private AppHelper helper;
    /**
     * Backing list of the adapter: cleared at each load, filled from the response, then given one
     * trailing view-all entry.
     */
    private List<ArticleInfo> categories;
    private MaterialButton moreButton;
    private FloatingActionButton fab;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items that the activity or other fragments put in the menu, so only this
        // fragment's search menu shows.
        menu.clear();
        inflater.inflate(R.menu.search_lg_menu,menu);

        // The cast assumes the ic_search_lg item's action view is the AndroidX SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_search_lg));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Returning true marks typing as handled, so nothing happens until the query is
                // submitted.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // An offline submit only shows a dialog and navigates nowhere.
                if (helper.isNetworkConnected()) {
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    // The query travels as the search_menu argument and also becomes the
                    // fragment's tag in replace.
                    bundle.putString("search_menu",s);
                    bundle.putString("typeLayout","Landscape");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameLayout_main,fragment,s);
                    // Added to the back stack under "Search", so Back returns to this screen.
                    transaction.addToBackStack("Search");
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, at the cost of this change possibly not surviving a
                    // restore.
                    transaction.commitAllowingStateLoss();
                }
                else {
                    helper.showMessageDialog(getResources().getString(R.string.internet_connection));
                }
                // Returning false lets SearchView also run its default submit handling after this
                // listener.
                return false;
            }
        });

        MenuItem menuItem = menu.findItem(R.id.search_language);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getActivity(),Language.class).putExtra("type","menu"));
                // Returning false leaves the click unconsumed, so other menu handling may still
                // run.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fetches the home category list and rebuilds the grid; the progress bar is shown at the start
     * and hidden in both response callbacks.
     */
    private void loadCategories() {

        // Cleared up front so a repeated load does not append to the old entries and the old
        // view-all tile.
        categories.clear();
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            ApiHelper apiHelper = new ApiHelper(getActivity());

            // Gson turns the ApiHelper's fields into JSON properties, and method_name then selects
            // the server operation.
            JsonObject myJsonObject = (JsonObject) new Gson().toJsonTree(apiHelper);
            myJsonObject.addProperty("method_name","home_cat_list");

            // Language ids are kept as one comma-separated string; an empty string means no
            // lang_ids filter is sent.
            String languageIds = helper.prefs.getString(helper.languageIdsKey, "");

            if (!languageIds.equals("")) {

                JsonArray jsonArray = new JsonArray();
                String[] id = languageIds.split(",");

                // Each entry must parse as an integer, e.g. "3,12" becomes the array [3,12]; a
                // non-numeric entry makes parseInt throw NumberFormatException.
                for (int i = 0; i < id.length; i++) {
                    jsonArray.add(Integer.parseInt(id[i]));
                }
                myJsonObject.add("lang_ids", jsonArray);
            }
            // The whole JSON text goes through ApiHelper.encode and is sent as the single data
            // form field.
            params.put("data", ApiHelper.encode(myJsonObject.toString()));
            client.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // The response can arrive after the fragment has left its activity, in which
                    // case parsing and UI updates are skipped.
                    if (getActivity() != null) {
                        String data = new String(responseBody);

                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // A status key marks a message reply instead of data: code -2 logs the
                            // user out with the message, and any other code just shows it.
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String code = jsonObject.getString("status");
                                String msg = jsonObject.getString("message");
                                if (code.equals("-2")) {
                                    helper.logoutAndShowMessage(msg);
                                }
                                else {
                                    helper.showMessageDialog(msg);
                                }
                            }
                            else {
                                // Each element must carry all six keys; getString throws
                                // JSONException on a missing one, which stops the loop and shows
                                // the retry message.
                                JSONArray jsonArray = jsonObject.getJSONArray(ApiConfig.DATA);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject original = jsonArray.getJSONObject(i);

                                    String id = original.getString("cid");
                                    String name = original.getString("category_name");
                                    String image = original.getString("category_image");
                                    String image2 = original.getString("category_image_thumb");
                                    String startColor = original.getString("start_color");
                                    String endColor = original.getString("end_color");

                                    categories.add(new ArticleInfo(id, name, image, image2,startColor,endColor));
                                }

                                // The view-all tile borrows the first category's getDate and
                                // getSize values, placed where the loop passes start_color and
                                // end_color; with no categories both stay empty.
                                String startColor = "";
                                String endColor = "";
                                if (categories != null && categories.size() != 0) {
                                    startColor = categories.get(0).getDate();
                                    endColor = categories.get(0).getSize();
                                }

                                // The tile has an empty id and "no" in both image fields.
                                ArticleInfo article = new ArticleInfo("",getResources().getString(R.string.view_all_cat),"no","no",startColor,endColor);

                                // Appended at index size, i.e. last, which the click listener
                                // relies on: with 6 categories the tile sits at position 6, and
                                // size-1 is also 6.
                                categories.add(categories.size(), article);

                                // A new adapter is made on each successful load rather than
                                // notifying the old one.
                                adapter = new CategoryAdapter2(getActivity(), categories,"", categoryListener);
                                recyclerView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            helper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Runs even when the activity is gone, because the bar belongs to this
                    // fragment.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressBar.setVisibility(View.GONE);
                    // The bar is hidden first; the dialog is shown only while the fragment is
                    // still added, since getResources needs it attached.
                    if (!isAdded()) return;
                    helper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
            });
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_main_fragment, container, false);
        // Created before the listener and the first load, both of which read it.
        categories = new ArrayList<>();

        categoryListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String name, String itemType, String value, String id, String extra) {

                // The last entry is the "view all" item appended after loading
                if (position == categories.size() - 1) {
                    // Delegates to moreButton so the tile and the button open
                    // AllCategoriesActivity the same way.
                    moreButton.performClick();
                }
                else {
                    // Category id and name are sent twice: inside the bundle extra and as
                    // top-level extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("category_name", name);
                    bundle.putString("type", "home_category");
                    bundle.putString("typeLayout", "Landscape");

                    Intent intent = new Intent(getContext(), CategoryDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("id", id);
                    intent.putExtra("category_name", name);
                    startActivity(intent);
                }
            }
        };

        helper = new AppHelper(getActivity(), categoryListener);
        fab = view.findViewById(R.id.fab_home_main);
        fab.setVisibility(View.GONE);

        progressBar = view.findViewById(R.id.progressBar_home_main_fragment);
        moreButton = view.findViewById(R.id.button_more_category_home);
        recyclerView = view.findViewById(R.id.recyclerView_home_main_fragment);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2,5,true));

        // Both the category load and the child HomeFragment depend on this check at creation;
        // offline, the grid stays empty and no child fragment is added until the view is created
        // again.
        if (helper.isNetworkConnected()) {
            loadCategories();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Going through getChildFragmentManager ties the child's lifecycle to this fragment;
            // the child is tagged with the home string.
            transaction.replace(R.id.frameLayout_home_main,new HomeFragment(),getResources().getString(R.string.home));
            transaction.commitAllowingStateLoss();
        } else {
            helper.showMessageDialog(getResources().getString(R.string.internet_connection));
            progressBar.setVisibility(View.GONE);
        }

        // Set within the same onCreateView call that started the load, so it is in place before
        // any response can add the view-all tile.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the type is passed; AllCategoriesActivity receives no category id.
                bundle.putString("type","home_category");
                Intent intent = new Intent(getContext(), AllCategoriesActivity.class);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        });

        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
