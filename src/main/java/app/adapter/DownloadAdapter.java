/*
 * Lists saved downloads from ContentDetails items. Each row shows a type icon, a local-file
 * thumbnail at screen width and half that height, and title and rating text. A tap opens the file
 * in VideoPlayer or ViewImage, and the delete icon removes it after a confirmation dialog. The
 * item's getUrl() value acts as the media type everywhere: "video", "gif" or an image. Deleting
 * removes the StatusDatabase record, deletes the files on disk, drops the item from the caller's
 * list and redraws all rows.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.VideoPlayer;
import com.example.status.Activity.ViewImage;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

import app.database.StatusDatabase;
import app.model.ContentDetails;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.example.status.Util.AppHelper;
import mahadev.mahakal.shiv.video.status.R;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    /**
     * Screen width read once in the constructor. Every thumbnail is sized from it.
     */
    private int itemWidth;
    private List<ContentDetails> items;
    private Activity activity;
    /**
     * One Animation instance is shared by the delete icons of all rows.
     */
    private Animation bounceAnimation;
    private AppHelper displayHelper;
    private StatusDatabase downloadDatabase;

    public DownloadAdapter(Activity activity, List<ContentDetails> items) {

        this.activity = activity;
        displayHelper = new AppHelper(activity);
        downloadDatabase = new StatusDatabase(activity);
        itemWidth = displayHelper.getScreenWidth();
        this.items = items;
        bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(activity)
                .inflate(R.layout.download_adapter, parent, false);
        return new DownloadViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, final int position) {
        // The getUrl() value is the type string. A null value would throw NullPointerException at
        // the equals calls below.
        String type = items.get(position).getUrl();

        // "video" shows the play overlay and play icon, and "image" shows the image icon. Any
        // other value, including "gif", gets the gif icon.
        if (type.equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.play));
        } else if (type.equals("image")) {
            holder.playIcon.setVisibility(View.GONE);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_ic));
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.gif_ic));
        }

        RequestCreator requestCreator;
        if (type.equals("gif")) {
            requestCreator = Picasso.get().load("file://" + items.get(position).getType());
            requestCreator.placeholder(R.drawable.placeholder_landscape);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        } else {
            requestCreator = Picasso.get().load("file://" + items.get(position).getType());
            requestCreator.placeholder(R.drawable.placeholder_landscape);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        requestCreator.into(holder.thumbnail);

        holder.titleView.setText(items.get(position).getDescription());
        holder.subtitleView.setText(items.get(position).getRating());

        // Integer division sets the height. With a width of 1080 the thumbnail is 1080 by 540, and
        // 1081 also gives 540.
        holder.thumbnail.setLayoutParams(
                new RelativeLayout.LayoutParams(itemWidth, itemWidth / 2));

        // Video items send getSubtitle() as "Video_url" and getThumbnail() as "video_type" to
        // VideoPlayer. Gif items pass getAuthor() as the "path" extra, and every other type passes
        // getCategory().
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.get(position).getUrl().equals("video")) {
                    Intent intent = new Intent(activity, VideoPlayer.class);
                    intent.putExtra("Video_url", items.get(position).getSubtitle());
                    intent.putExtra("video_type", items.get(position).getThumbnail());
                    activity.startActivity(intent);
                } else {
                    if (items.get(position).getUrl().equals("gif")) {
                        activity.startActivity(new Intent(activity, ViewImage.class)
                                .putExtra("path", items.get(position).getAuthor()));
                    } else {
                        activity.startActivity(new Intent(activity, ViewImage.class)
                                .putExtra("path", items.get(position).getCategory()));
                    }
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce plays on the tapped icon while the dialog opens.
                holder.deleteIcon.startAnimation(bounceAnimation);

                final MaterialAlertDialogBuilder builder
                        = new MaterialAlertDialogBuilder(activity, R.style.DialogTitleTextStyle);
                builder.setMessage(activity.getResources().getString(R.string.delete_msg));
                // Not cancelable, so only the delete or cancel button closes the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getResources().getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The database record, keyed by id and type, goes first, then the
                                // files. A "video" deletes its getSubtitle() file and also its
                                // getCategory() file, because it is not "gif". A "gif" deletes
                                // getAuthor(), and an "image" deletes getCategory(). The boolean
                                // results of File.delete() are not checked, so removal continues
                                // even if a file stays.
                                downloadDatabase.deleteDownload(items.get(position).getId(),
                                        items.get(position).getUrl());
                                if (items.get(position).getUrl().equals("video")) {
                                    new File(items.get(position).getSubtitle()).delete();
                                }
                                if (items.get(position).getUrl().equals("gif")) {
                                    new File(items.get(position).getAuthor()).delete();
                                } else {
                                    new File(items.get(position).getCategory()).delete();
                                }
                                // The full rebind after removal makes every row rebuild its
                                // listeners with its new position. Without it, rows below the
                                // deleted one would keep their old positions and act on the wrong
                                // item.
                                items.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                builder.setNegativeButton(activity.getResources().getString(R.string.cancel_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                // Builds and shows the dialog. The delete work only runs from the positive button.
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views once, so onBindViewHolder only sets content and listeners.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail, typeIcon, playIcon, deleteIcon;
        private MaterialTextView titleView, subtitleView;
        private RelativeLayout imageContainer;

        public DownloadViewHolder(View view) {
            super(view);

            imageContainer = view.findViewById(R.id.rel_imageView_download_adapter);
            titleView = view.findViewById(R.id.textView_title_download_adapter);
            subtitleView = view.findViewById(R.id.textView_sub_title_download_adapter);
            thumbnail = view.findViewById(R.id.imageView_download_adapter);
            typeIcon = view.findViewById(R.id.imageView_type_download_adapter);
            playIcon = view.findViewById(R.id.imageView_play_download_adapter);
            deleteIcon = view.findViewById(R.id.imageView_delete_download_adapter);
        }
    }
}
