/*
 * Lists other apps handed over by the launching intent and opens an app's link when its row is
 * tapped. The list arrives as StatusItem parcelables under "MoreAppsArray", with their fields
 * reused as noted on the class. It feeds a plain RecyclerView adapter whose rows show a name, a
 * description and an icon loaded by Picasso. The "MoreApps" extra decides whether back returns to
 * the previous screen or closes every activity of the task.
 */
package com.example.status.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StatusItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mahadev.mahakal.shiv.video.status.R;

/** The "more apps" list (StatusItem: title = link, author = name, link = description, date = icon). */
public class MyAppsActivity extends ScreenActivity {

    /**
     * True when opened from the menu, false when shown as the exit screen of the home flow. A
     * missing extra counts as true.
     */
    private boolean openedFromMenu;

    /**
     * finishAffinity closes this activity and all those below it in the task, so the app exits
     * from here when the screen was not opened from the menu.
     */
    @Override
    public void onBackPressed() {
        // Opened on back from home: back closes the app
        if (openedFromMenu) super.onBackPressed();
        else finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apps);

        openedFromMenu = getIntent().getBooleanExtra("MoreApps", true);
        ArrayList<StatusItem> apps = getIntent().getParcelableArrayListExtra("MoreAppsArray");
        // A missing list gives an empty screen instead of a null list inside the adapter.
        if (apps == null) apps = new ArrayList<>();

        setToolbar(R.id.toolbar_my_apps, getResources().getString(R.string.label_more_apps));

        RecyclerView recyclerView = findViewById(R.id.recyclerView_my_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppsAdapter(apps));
    }

    private class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
        private final ArrayList<StatusItem> apps;

        AppsAdapter(ArrayList<StatusItem> apps) {
            this.apps = apps;
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name, description;

            Holder(View view) {
                super(view);
                icon = view.findViewById(R.id.imageView_my_app);
                name = view.findViewById(R.id.textView_my_app_name);
                description = view.findViewById(R.id.textView_my_app_description);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_apps_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            StatusItem app = apps.get(position);
            holder.name.setText(app.getAuthor());
            holder.description.setText(app.getLink());
            Picasso.get().load(app.getDate()).into(holder.icon);
            // A new listener is set on each bind, so a recycled row opens the app it shows now and
            // not the one it held before. The title is parsed as the URI to view.
            holder.itemView.setOnClickListener(view ->
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getTitle()))));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
