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
import androidx.fragment.app.x;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.callback.IntStringsCallback;
import app.model.ArticleInfo;

import b.h.m.h_2;

import c.b.d.e_2;
import c.b.d.g_2;
import c.b.d.m;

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
    private CategoryAdapter adapter;
    private IntStringsCallback categoryListener;
    private AppHelper helper;
    private List<ArticleInfo> categories;
    private MaterialButton moreButton;
    static FloatingActionButton fab;

    @Override
    public void o0(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_lg_menu,menu);

        SearchView searchView = (SearchView) h_2.a(menu.findItem(R.id.ic_search_lg));

        searchView.setOnQueryTextListener(new SearchView.l() {
            @Override
            public boolean a(String s) {
                return true;
            }

            @Override
            public boolean b(String s) {
                if (helper.isNetworkConnected()) {
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu",s);
                    bundle.putString("typeLayout","Landscape");
                    fragment.v1(bundle);

                    x transaction = j().A().l();
                    transaction.q(R.id.frameLayout_main,fragment,s);
                    transaction.f("Search");
                    transaction.i();
                }
                else {
                    helper.showMessageDialog(H().getString(R.string.internet_connection));
                }
                return false;
            }
        });

        MenuItem menuItem = menu.findItem(R.id.search_language);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                G1(new Intent(j(),Language.class).putExtra("type","menu"));
                return false;
            }
        });
        super.o0(menu, inflater);
    }

    private void loadCategories() {

        categories.clear();
        progressBar.setVisibility(View.VISIBLE);

        if (j() != null) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            ApiHelper apiHelper = new ApiHelper(j());

            m myJsonObject = (m) new e_2().x(apiHelper);
            myJsonObject.z("method_name","home_cat_list");

            String languageIds = helper.prefs.getString(helper.languageIdsKey, "");

            if (!languageIds.equals("")) {

                g_2 jsonArray = new g_2();
                String[] id = languageIds.split(",");

                for (int i = 0; i < id.length; i++) {
                    jsonArray.y(Integer.parseInt(id[i]));
                }
                myJsonObject.w("lang_ids", jsonArray);
            }
            params.put("data", ApiHelper.encode(myJsonObject.toString()));
            client.post(ApiConfig.API_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (j() != null) {
                        String data = new String(responseBody);

                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            if (jsonObject.has(ApiConfig.ERROR)) {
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

                                String startColor = "";
                                String endColor = "";
                                if (categories != null && categories.size() != 0) {
                                    startColor = categories.get(0).getStartColor();
                                    endColor = categories.get(0).getEndColor();
                                }

                                ArticleInfo article = new ArticleInfo("",H().getString(R.string.view_all_cat),"no","no",startColor,endColor);

                                categories.add(categories.size(), article);

                                adapter = new CategoryAdapter(helper, j(), categories,"", categoryListener);
                                recyclerView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            helper.showMessageDialog(H().getString(R.string.failed_try_again));
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressBar.setVisibility(View.GONE);
                    helper.showMessageDialog(H().getString(R.string.failed_try_again));
                }
            });
        }
    }

    @Override
    public View p0 (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(j()).inflate(R.layout.home_main_fragment, container, false);
        categories = new ArrayList<>();

        categoryListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String name, String itemType, String value, String id, String extra) {

                // The last entry is the "view all" item appended after loading
                if (position == categories.size() - 1) {
                    moreButton.performClick();
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("category_name", name);
                    bundle.putString("type", "home_category");
                    bundle.putString("typeLayout", "Landscape");

                    Intent intent = new Intent(q(), CategoryDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("id", id);
                    intent.putExtra("category_name", name);
                    G1(intent);
                }
            }
        };

        helper = new AppHelper(j(), categoryListener);
        fab = view.findViewById(R.id.fab_home_main);
        fab.setVisibility(View.GONE);

        progressBar = view.findViewById(R.id.progressBar_home_main_fragment);
        moreButton = view.findViewById(R.id.button_more_category_home);
        recyclerView = view.findViewById(R.id.recyclerView_home_main_fragment);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(j(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.h(new GridSpacingDecoration(2,5,true));

        if (helper.isNetworkConnected()) {
            loadCategories();

            x transaction = p().l();
            transaction.q(R.id.frameLayout_home_main,new HomeFragment(),H().getString(R.string.home));
            transaction.i();
        } else {
            helper.showMessageDialog(H().getString(R.string.internet_connection));
            progressBar.setVisibility(View.GONE);
        }

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type","home_category");
                Intent intent = new Intent(q(), AllCategoriesActivity.class);
                intent.putExtra("bundle",bundle);
                G1(intent);
            }
        });

        x1(true);
        return view;
    }

    @Override
    public void s0() {
        super.s0();
    }
}
