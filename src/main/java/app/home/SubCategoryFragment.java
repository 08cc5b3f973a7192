/*
 * Shows downloaded items for one layout type in a two-column grid, keeping only database records
 * that still match a media file on storage. After Dexter grants the write-storage permission,
 * LoadMediaTask clears the lists, reads the records from StatusDatabase, walks the video and image
 * folders into mediaFiles, and lets filterItems copy matching records into filteredItems while
 * deleting records whose file is missing. The task's background and UI steps share the fragment's
 * list fields, so they must run in that order. A search menu, added unless the host is
 * DownloadedItemsActivity, replaces the main frame with a SearchFragment after emptying the back
 * stack.
 */
package app.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownloadAdapter;
import app.database.StatusDatabase;
import app.model.ContentDetails;

import androidx.core.view.MenuItemCompat;

import com.example.status.Activity.DownloadedItemsActivity;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;
import com.google.android.material.textview.MaterialTextView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import mahadev.mahakal.shiv.video.status.R;

public class SubCategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    private ProgressBar progressBar;
    private MaterialTextView emptyText;
    private StatusDatabase database;
    /**
     * Taken from the typeLayout argument; it selects which download records are loaded.
     */
    private String typeLayout;
    private AppHelper helper;
    /**
     * Files found on disk during one load, videos first and then images.
     */
    private List<File> mediaFiles;
    /**
     * Download records read from the database for the current layout type.
     */
    private List<ContentDetails> mediaItems;
    /**
     * Records from mediaItems that matched a file; this is the list the adapter shows.
     */
    private List<ContentDetails> filteredItems;

    /**
     * popBackStack only enqueues a pop, so the count stays the same during the loop and one pop is
     * queued per entry, e.g. three entries give three pops.
     */
    private void clearBackStack() {
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu,menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                if (helper.isNetworkConnected()) {
                    // Back-stack entries are dropped before the search screen replaces the main
                    // frame, and this replace is not added to the back stack, so Back does not
                    // return here.
                    clearBackStack();

                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu",s);
                    bundle.putString("typeLayout","Landscape");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameLayout_main,fragment,s);
                    transaction.commitAllowingStateLoss();
                } else {
                    helper.showMessageDialog(getResources().getString(R.string.internet_connection));
                }
                // Returning false leaves SearchView's default submit handling enabled.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sub_cat_fragment, container, false);
        helper = new AppHelper(getActivity());
        // Arguments must include typeLayout; it is passed unchanged to
        // StatusDatabase.getDownloads.
        typeLayout = getArguments().getString("typeLayout");

        database = new StatusDatabase(getActivity());
        mediaFiles = new ArrayList<>();
        mediaItems = new ArrayList<>();
        filteredItems = new ArrayList<>();

        progressBar = view.findViewById(R.id.progressbar_sub_category);
        emptyText = view.findViewById(R.id.textView_sub_category);
        recyclerView = view.findViewById(R.id.recyclerView_sub_category);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);

        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // The media folders are scanned only after the permission is granted; on denial the grid
        // stays empty and a dialog explains why.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        new LoadMediaTask().execute();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        response.isPermanentlyDenied();
                        helper.showMessageDialog(getResources().getString(R.string.cannot_use_save_permission));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the request lets the system prompt appear instead of stopping
                        // at the rationale.
                        token.continuePermissionRequest();
                    }
                }).check();

        if (!(getActivity() instanceof DownloadedItemsActivity))
            setHasOptionsMenu(true);

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    class LoadMediaTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Replaces the list that was cleared in onPreExecute with a fresh list from the
            // database.
            mediaItems = database.getDownloads(typeLayout);

            File folder = new File(ApiConfig.videoPath);
            // Videos and images both land in mediaFiles, so filterItems must run after both walks.
            collectVideos(folder);

            File directory = new File(ApiConfig.imagePath);
            collectImages(directory);

            filterItems(mediaFiles);
            return null;
        }

        @Override
        protected void onPostExecute(String val) {

            // Runs on the main thread, so views can be changed here.
            if (filteredItems.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            }
            else {
                emptyText.setVisibility(View.GONE);
                // The adapter gets filteredItems itself, the same list that a later load clears
                // and refills.
                adapter = new DownloadAdapter(getActivity(), filteredItems);
                recyclerView.setAdapter(adapter);
            }

            progressBar.setVisibility(View.GONE);
            super.onPostExecute(val);
        }

        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
            // Cleared on the main thread before doInBackground starts, so a repeated load does not
            // mix old and new entries.
            mediaItems.clear();
            mediaFiles.clear();
            filteredItems.clear();
            super.onPreExecute();
        }
    }

    // Keeps the stored items whose file is still on disk and deletes the records of missing ones.
    private List<ContentDetails> filterItems (List<File> files) {

        // Each record is checked against every file path by substring: a video record by
        // getSubtitle, a gif record by getAuthor, and any other kind by getCategory, and the first
        // match keeps it. E.g. if a video record's getSubtitle() is "clip7" and a path ends in
        // clip7.mp4, the record is kept and the scan for it stops.
        for (int i = 0; i < mediaItems.size(); i++) {
            // With no files at all the inner loops never run, so every record is deleted here
            // instead and none is kept.
            if (files.isEmpty()) database.deleteDownload(mediaItems.get(i).getId(), mediaItems.get(i).getUrl());

            switch (mediaItems.get(i).getUrl()) {
                case "video":
                    for (int j = 0; j < files.size(); j++) {
                        if (files.get(j).toString().contains(mediaItems.get(i).getSubtitle())) {
                            filteredItems.add(mediaItems.get(i));
                            break;
                        }
                        else {
                            // Reaching the last file without a match means no file is left for
                            // this record, so the record is deleted.
                            if (j == files.size() - 1) {
                                database.deleteDownload(mediaItems.get(i).getId(),mediaItems.get(i).getUrl());
                            }
                        }
                    }
                    break;
                case "gif":
                    for (int j = 0; j < files.size(); j++) {
                        if (files.get(j).toString().contains(mediaItems.get(i).getAuthor())) {
                            filteredItems.add(mediaItems.get(i));
                            break;
                        }
                        else {
                            if (j == files.size() - 1) {
                                database.deleteDownload(mediaItems.get(i).getId(),mediaItems.get(i).getUrl());
                            }
                        }
                    }
                    break;
                default:
                    for (int j = 0; j < files.size(); j++) {
                        if (files.get(j).toString().contains(mediaItems.get(i).getCategory())) {
                            filteredItems.add(mediaItems.get(i));
                            break;
                        }
                        else {
                            if (j == files.size() - 1) {
                                database.deleteDownload(mediaItems.get(i).getId(),mediaItems.get(i).getUrl());
                            }
                        }
                    }
                    break;
            }
        }
        // The same list as the filteredItems field that onPostExecute reads.
        return filteredItems;
    }

    /**
     * Walks the tree under file and adds every name ending in .mp4 to mediaFiles; a directory's
     * children are queued by restarting the outer loop, which appends root to the queue without
     * clearing it.
     */
    private void collectVideos(File file) {

        try {
            Queue<File> files = new LinkedList<>();
            // A null listing from a missing or unreadable folder throws here or deeper in the
            // walk; the catch logs it, and files already added stay in mediaFiles.
            List<File> root = Arrays.asList(file.listFiles());
            base:while (true) {
                files.addAll(root);
                while (!files.isEmpty()) {
                    File file1 = files.remove();
                    if (file1.isDirectory()) {
                        root = Arrays.asList(file1.listFiles());
                        continue base;
                    }
                    if (file1.getName().endsWith(".mp4"))
                        mediaFiles.add(file1);
                }
                // Reached once the queue drains with no directory left to expand.
                break;
            }

        } catch (Exception e) {
            Log.d("error",e.toString());
        }
    }

    /**
     * Same walk as collectVideos, but it keeps names ending in .gif or .jpg.
     */
    private void collectImages(File file) {
        try {
            Queue<File> files = new LinkedList<>();
            List<File> root = Arrays.asList(file.listFiles());

            base:while (true) {
                files.addAll(root);
                while (!files.isEmpty()) {
                    File file1 = files.remove();
                    if (file1.isDirectory()) {
                        root = Arrays.asList(file1.listFiles());
                        continue base;
                    }
                    if (file1.getName().endsWith(".gif") || file1.getName().endsWith(".jpg"))
                        mediaFiles.add(file1);
                }
                break;
            }

        } catch (Exception e) {
            Log.d("error",e.toString());
        }
    }
}
