/*
 * Shows a list of files as a grid of thumbnails whose taps go through the interstitial-ad helper
 * before reaching the callback. The adapter inflates one media_adapter_item per row, and Glide
 * loads each file into the thumbnail. The single type string set at construction decides, for
 * every row, whether the play icon shows, and it is passed on with each tap together with the row
 * position.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.status.Util.InterstitialAds;

import java.io.File;
import java.util.List;

import app.callback.IntStringsCallback;
import mahadev.mahakal.shiv.video.status.R;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private Activity activity;
    private List<File> files;
    private IntStringsCallback callback;
    private String type;

    public MediaAdapter(Activity activity, List<File> files, IntStringsCallback callback, String type) {
        this.activity = activity;
        this.files = files;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item its layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.media_adapter_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        // Glide shows a frame for a video file
        Glide.with(activity)
                .load(files.get(position))
                .placeholder(R.drawable.placeholder_portrait)
                .into(holder.thumbnail);
        // type must not be null, because equals is called on it; any value other than exactly
        // "video" hides the icon.
        holder.playIcon.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
        // The lambda captures the position bound now, so when files changes the rows must be
        // rebound through a notify call for taps to report the current index.
        holder.container.setOnClickListener(view ->
                InterstitialAds.showClickAd(callback, activity, position, "", type, "", "", ""));
    }

    @Override
    public int getItemCount() {
        // files is the caller's list reference, kept as given, so changes made to it elsewhere
        // show up here only after a notify call.
        return files.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView thumbnail, playIcon;

        public MediaViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.relativeLayout_media_adapter);
            thumbnail = view.findViewById(R.id.imageView_media_adapter);
            playIcon = view.findViewById(R.id.imageView_play_media_adapter);
        }
    }
}
