package com.example.status.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.StatusDetailFragment;

import com.example.status.Util.AppHelper;
import com.google.android.material.appbar.MaterialToolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mahadev.mahakal.shiv.video.status.R;

public class ItemDetailsActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);

        MaterialToolbar toolbar = findViewById(R.id.toolbar_item_details);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            AppHelper helper = new AppHelper(this);
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putParcelable("Method", helper);
            StatusDetailFragment fragment = new StatusDetailFragment();
            fragment.setSessionManager(helper);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.llItemDetailsParent, fragment).commit();
        }
    }
}
