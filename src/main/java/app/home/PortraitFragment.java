/*
 * Lists the local .mp4 and .gif files in a two-column grid, either from a status folder or from
 * the saved-status folder, depending on the "type" argument. For "status", the "waType" argument
 * and the Android version pick the folder path from ApiConfig. findMediaFiles walks that folder,
 * and the resulting list is stored in a static ApiConfig field where other classes can reach it.
 * That same list feeds the MediaAdapter. A tap opens StatusDetail or DownloadStatusDetail with the
 * tapped position.
 */
package app.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.callback.IntStringsCallback;

import com.example.status.Activity.DownloadStatusDetail;
import com.example.status.Activity.StatusDetail;
import com.example.status.Util.ApiConfig;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import mahadev.mahakal.shiv.video.status.R;

/**
 * Reads its "type" and "waType" arguments in onCreateView, so it expects both to be set before it
 * is shown.
 */
public class PortraitFragment extends Fragment {
    private RecyclerView recyclerView;

    private String type, waType;
    private IntStringsCallback itemListener;
    private MediaAdapter adapter;
    private MaterialTextView emptyText;
    private ProgressBar progressBar;
    private LayoutAnimationController layoutAnimation;

    
    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.portrait_fragment, container, false);

        // getArguments() must be non-null and contain "type", or the equals calls below throw; any
        // value other than "status" is treated as downloads.
        type = getArguments().getString("type");
        waType = getArguments().getString("waType");

        // Resets the shared list for the chosen mode to empty before the scan below replaces it.
        if(type.equals("status")){
            ApiConfig.statusVideoFiles = new ArrayList<>();
        }else
            ApiConfig.downloadedFiles = new ArrayList<>();

        // Both branches pass url_two as the "type" extra and the grid position as "position"; the
        // other callback values are ignored here.
        itemListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String url, String url_two, String str_type, String str_title, String artist) {
                if (type.equals("status")){
                    startActivity(new Intent(getActivity(), StatusDetail.class).putExtra("type", url_two).putExtra("position", position));
                } else {
                    startActivity(new Intent(getActivity(), DownloadStatusDetail.class).putExtra("type", url_two).putExtra("position", position));

                }
            }
        };


        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = view.findViewById(R.id.progressbar_portrait_fragment);
        emptyText = view.findViewById(R.id.textView_portrait_fragment);
        recyclerView = view.findViewById(R.id.recyclerView_portrait_fragment);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The scan below runs synchronously on this thread, so the progress bar is hidden rather
        // than shown.
        progressBar.setVisibility(View.GONE);

        if(type.equals("status")){
            String onlineStatusPath = "";
            // A waType that is neither "regular" nor "business" leaves the path as an empty
            // string.
            if(waType.equalsIgnoreCase("regular")){
                // Below Android 11 (R) the plain status path is used; from R on, the
                // scoped-storage path is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    onlineStatusPath = Environment.getExternalStorageDirectory() + "/" + ApiConfig.whatsappStatusPath;
                } else {
                    onlineStatusPath = Environment.getExternalStorageDirectory()+"/"+ApiConfig.whatsappStatusPathScoped;
                }
            } else if(waType.equalsIgnoreCase("business")){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    onlineStatusPath = Environment.getExternalStorageDirectory() + "/" + ApiConfig.businessStatusPath;
                } else {
                    onlineStatusPath = Environment.getExternalStorageDirectory()+"/"+ApiConfig.businessStatusPathScoped;
                }

            }
            ApiConfig.statusVideoFiles = findMediaFiles(new File(onlineStatusPath));
        }else {
            ApiConfig.downloadedFiles = findMediaFiles(new File(ApiConfig.SAVED_STATUS_DIR));
        }

        if(type.equals("status")){
            // An empty result shows the empty-text view and leaves adapter null, so setAdapter
            // below clears the grid.
            if(ApiConfig.statusVideoFiles.size() == 0){
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                adapter = new MediaAdapter(getActivity(), ApiConfig.statusVideoFiles, itemListener, "video");
            }
        }else {
            if(ApiConfig.downloadedFiles.size() == 0){
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                adapter = new MediaAdapter(getActivity(), ApiConfig.downloadedFiles, itemListener, "video");
            }
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(layoutAnimation);

        return view;

    }

    /**
     * Does a breadth-first walk: queued entries are taken one by one, subfolders have their
     * children appended to the queue, and files ending in ".mp4" or ".gif" are kept in the order
     * they are reached. Suffix matching is case-sensitive, so "a.MP4" is skipped. If listFiles
     * returns null for the root or any subfolder, Arrays.asList throws, the catch logs it, and the
     * files collected so far are returned.
     */
    private List<File> findMediaFiles(File file) {
        List < File > aList = new ArrayList < > ();
        try {
            Queue < File > files = new LinkedList < File >(Arrays.asList(file.listFiles()));
            while (!files.isEmpty()) {
                File file1 = files.remove();
                if (file1.isDirectory())
                    files.addAll(Arrays.asList(file1.listFiles()));
                else if (file1.getName().endsWith(".mp4") || file1.getName().endsWith(".gif")) {
                    aList.add(file1);
                }
            }
        }
        catch (Exception e) {
            Log.d("error",e.toString());
        }
        return aList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
