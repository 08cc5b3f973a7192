/*
 * Shows related content as portrait tiles in a RecyclerView, one per list entry with no extra
 * tile. Each bind reads the type tag from getUrl() for the overlay icon, the favourite flag from
 * getViews(), and the picture URL from getType(). Picasso loads that picture without using its
 * memory cache. A tap anywhere on the tile passes the item's title, section, type tag and id to
 * InterstitialAds.showClickAd, together with the IntStringsCallback.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.IntStringsCallback;
import app.model.ContentDetails;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class RelatedPortraitAdapter extends RecyclerView.Adapter<RelatedPortraitAdapter.RelatedViewHolder> {

    private Activity activity;
    private List<ContentDetails> items;
    private String section;
    private IntStringsCallback callback;

    /**
     * Unlike PortraitHomeAdapter, the list is stored as given and not extended, so getItemCount
     * equals the caller's list size.
     */
    public RelatedPortraitAdapter(AppHelper util, Activity activity, List<ContentDetails> items, IntStringsCallback callback, String section) {
        this.activity = activity;
        this.items = items;
        this.section = section;
        AnimationUtils.loadAnimation(activity, R.anim.bounce);
        this.callback=callback;

    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        private ImageView portraitImage, typeImage, favImage;
        private RelativeLayout relativeLayout;

        public RelatedViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.relativeLayout_rel_por_adapter);
            portraitImage = view.findViewById(R.id.imageView_rel_por_adapter);
            typeImage = view.findViewById(R.id.imageView_type_rel_por_adapter);
            favImage = view.findViewById(R.id.imageView_fav_rel_por_adapter);
        }
    }

    @NonNull
    @Override
    public RelatedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.related_portrait_adapter, viewGroup, false);
        return new RelatedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RelatedViewHolder holder, final int position) {
        // Only "video" leaves the overlay visible, showing the play icon. "image" and any other
        // tag set an image or GIF drawable but then hide the overlay, so those icons stay unseen.
        // Setting visibility in both branches resets recycled holders.
        String type = items.get(position).getUrl();
        if (type.equals("video")) {
            holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.play));
            holder.typeImage.setVisibility(View.VISIBLE);
        } else {
            if (type.equals("image")) {
                holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_ic));
            } else {
                holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gif_ic));
            }
            holder.typeImage.setVisibility(View.GONE);
        }

        // Only the exact string "true" selects the highlighted favourite icon; any other value
        // selects the plain one.
        if (items.get(position).getViews().equals("true")) {
            holder.favImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
        } else {
            holder.favImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
        }

        // The gif and non-gif branches configure the request identically: a portrait placeholder,
        // with no memory cache reads or writes.
        RequestCreator requestCreator;
        if (type.equals("gif")) {
            requestCreator = Picasso.get().load(items.get(position).getType());
            requestCreator.placeholder(R.drawable.placeholder_portrait);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        } else {
            requestCreator = Picasso.get().load(items.get(position).getType());
            requestCreator.placeholder(R.drawable.placeholder_portrait);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        requestCreator.into(holder.portraitImage);

        // The listener sits on the whole tile layout rather than on the image, and it captures the
        // position from bind time.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.showClickAd(callback,activity,position,items.get(position).getDescription(),section,items.get(position).getUrl(),items.get(position).getId(),"");
            }
        });
    }
}
