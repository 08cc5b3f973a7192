package com.example.status.Activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** Base of the app's simple screens: ViewPump's context and a toolbar with an up button. */
public abstract class ScreenActivity extends AppCompatActivity {

    /**
     * The up button acts as back, so a subclass's onBackPressed (as in MyAppsActivity) governs
     * both.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation on every subclass
        // screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /** Makes the toolbar with this id the action bar, with the title and an up button. */
    protected void setToolbar(int id, String title) {
        // Call after setContentView. The layout must hold a MaterialToolbar with this id.
        MaterialToolbar toolbar = findViewById(id);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
