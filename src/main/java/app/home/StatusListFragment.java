/*
 * Lists .jpg status images found on the device in a two-column grid, taken either from a messaging
 * app's status folder or from the saved-status folder, as chosen by the type argument.
 * onCreateView resets the matching static list in ApiConfig, refills it through a directory walk
 * in collectJpgFiles, and hands that same list to MediaAdapter. Taps open StatusDetail or
 * DownloadStatusDetail with the item type and position as extras, while the list itself stays in
 * ApiConfig rather than in the intent. The walk runs on the main thread while the view is being
 * created.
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

public class StatusListFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MediaAdapter adapter;
    private MaterialTextView emptyText;
    private IntStringsCallback itemListener;
    private LayoutAnimationController layoutAnimation;
    /**
     * type picks status versus saved files; waVariant picks the regular or business folder and is
     * read only for type status.
     */
    private String type, waVariant;

    /**
     * Breadth-first walk in which directories have their children queued and only files whose name
     * ends in lowercase ".jpg" are kept, e.g. a.jpg is kept while a.JPG and a.png are not.
     */
    private List<File> collectJpgFiles(File file) {
        List<File> files1 = new ArrayList<>();
        try {
            // listFiles returns null for a missing or unreadable directory; Arrays.asList then
            // throws, the catch logs it, and the files found so far are returned, possibly none.
            Queue<File> files = new LinkedList<>(Arrays.asList(file.listFiles()));
            while (!files.isEmpty()) {
                File file1 = files.remove();

                if (file1.isDirectory()) {
                    files.addAll(Arrays.asList(file1.listFiles()));
                    continue;
                }
                if (file1.getName().endsWith(".jpg"))
                    files1.add(file1);
            }
        }
        catch (Exception e) {
            Log.d("error",e.toString());
        }

        return files1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.portrait_fragment, container, false);

        // Arguments must hold type; any value other than "status" is treated as saved statuses.
        type = getArguments().getString("type");
        waVariant = getArguments().getString("waType");
        // Replaced again below; until then the ApiConfig list is empty rather than holding a
        // previous scan.
        if (type.equals("status"))
            ApiConfig.statusFiles = new ArrayList<>();
        else
            ApiConfig.savedStatusFiles = new ArrayList<>();

        itemListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String name, String itemType, String value, String id, String extra) {

                // The detail screen follows the fragment's type, not the tapped item; itemType and
                // position are forwarded as extras.
                if (type.equals("status"))
                    StatusListFragment.this.startActivity(new Intent(getActivity(),StatusDetail.class).putExtra("type",itemType).putExtra("position",position));
                else
                    StatusListFragment.this.startActivity(new Intent(getActivity(), DownloadStatusDetail.class).putExtra("type",itemType).putExtra("position",position));
            }
        };

        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        progressBar = view.findViewById(R.id.progressbar_portrait_fragment);
        emptyText = view.findViewById(R.id.textView_portrait_fragment);
        recyclerView = view.findViewById(R.id.recyclerView_portrait_fragment);

        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(manager);

        progressBar.setVisibility(View.GONE);

        String path = "";

        if (type.equals("status")) {
            // Below Android 11 (API 30, R) the legacy status path is used and from R on the scoped
            // one; a variant other than regular or business leaves path empty.
            if (waVariant.equalsIgnoreCase("regular")) {
                path = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Environment.getExternalStorageDirectory() + "/" + ApiConfig.whatsappStatusPath : Environment.getExternalStorageDirectory() + "/" + ApiConfig.whatsappStatusPathScoped);
            } else if (waVariant.equalsIgnoreCase("business")) {
                path = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Environment.getExternalStorageDirectory() + "/" + ApiConfig.businessStatusPath : Environment.getExternalStorageDirectory() + "/" + ApiConfig.businessStatusPathScoped);
            }

            ApiConfig.statusFiles = collectJpgFiles(new File(path));
        } else {
            ApiConfig.savedStatusFiles = collectJpgFiles(new File(ApiConfig.SAVED_STATUS_DIR));
        }


        // With no files the adapter is not created here, so setAdapter below receives whatever the
        // field holds, which is null on a first view.
        if (type.equals("status")) {
            if (ApiConfig.statusFiles.size() != 0) {
                emptyText.setVisibility(View.GONE);
                adapter = new MediaAdapter(getActivity(), ApiConfig.statusFiles, itemListener, "image");
            }
            else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (ApiConfig.savedStatusFiles.size() != 0) {
                emptyText.setVisibility(View.GONE);
                adapter = new MediaAdapter(getActivity(), ApiConfig.savedStatusFiles, itemListener, "image");
            }
            else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        recyclerView.setAdapter(adapter);
        // The fall-down animation plays when the grid first lays out its items.
        recyclerView.setLayoutAnimation(layoutAnimation);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
