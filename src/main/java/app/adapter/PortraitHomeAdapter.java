/*
 * Shows portrait content tiles in a RecyclerView, plus one closing "view all" tile. The
 * constructor appends a null to the caller's list, so that list grows by one and its last position
 * becomes the view-all tile; tapping that tile reports its position through the IntegerCallback.
 * Every other position loads its picture with Picasso from getType(), picks an overlay icon from
 * the tag in getUrl(), and shows a favourite icon from getViews(). Tapping the picture hands the
 * item's details to InterstitialAds.showClickAd, together with the IntStringsCallback and the
 * section.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.IntStringsCallback;
import app.callback.IntegerCallback;
import app.model.ContentDetails;
import com.example.status.Activity.MainActivity;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class PortraitHomeAdapter extends RecyclerView.Adapter<PortraitHomeAdapter.PortraitViewHolder> {

    private Activity activity;
    private List<ContentDetails> items;
    /**
     * Receives only taps on the trailing view-all tile, with that tile's position, which is
     * items.size() - 1.
     */
    IntegerCallback clickListener;
    /**
     * Passed unchanged to showClickAd on each tile tap.
     */
    private String section;
    private IntStringsCallback callback;

    /**
     * The items list is kept by reference and appended to here, so it must accept add; an
     * unmodifiable list would throw UnsupportedOperationException.
     */
    public PortraitHomeAdapter(IntStringsCallback callback,AppHelper util, Activity activity, List<ContentDetails> items, IntegerCallback clickListener, String section) {
        this.activity = activity;
        this.section = section;
        this.items = items;
        // trailing null entry is rendered as the "view all" tile
        this.items.add(null);
        this.clickListener = clickListener;
        AnimationUtils.loadAnimation(activity, R.anim.bounce);
        this.callback=callback;
    }

    public class PortraitViewHolder extends RecyclerView.ViewHolder {
        private ImageView portraitImage, typeImage, favImage;
        private RelativeLayout portraitLayout;
        private LinearLayout viewAllLayout;
        private TextView titleText;
        public PortraitViewHolder(View view) {
            super(view);
            portraitImage = view.findViewById(R.id.imageView_portrait_home_adapter);
            typeImage = view.findViewById(R.id.imageView_type_portrait_home_adapter);
            favImage = view.findViewById(R.id.imageView_fav_portrait_home_adapter);
            RelativeLayout favLayout = view.findViewById(R.id.relativeLayout_fav_portrait_home_adapter);
            viewAllLayout=view.findViewById(R.id.llViewAllPortrait);
            portraitLayout=view.findViewById(R.id.rlPortraitHome);
            titleText=view.findViewById(R.id.tvHomePortraitStatusTitle);
        }
    }

    @NonNull
    @Override
    public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.portrait_home_adapter, viewGroup, false);
        return new PortraitViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final PortraitViewHolder holder, final int position) {
        // Holders are recycled between the view-all tile and content tiles, so each branch sets
        // the visibility of both layouts and of the title itself rather than relying on the layout
        // defaults.
        if (items.get(position) == null) {
            holder.portraitLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.viewAllLayout.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onResult(position);
                }
            });
        } else {
            holder.viewAllLayout.setVisibility(View.GONE);
            holder.portraitLayout.setVisibility(View.VISIBLE);
            // getUrl() carries the content type tag. "video" gets the play overlay and "image"
            // gets none; any other value, such as "gif", falls to the last branch and gets the GIF
            // icon.
            String type=items.get(position).getUrl();
            if (type.equals("video")) {
                // A video's title is hidden when the adapter is hosted by MainActivity and shown
                // on any other screen.
                if(activity instanceof MainActivity){
                    holder.titleText.setVisibility(View.GONE);
                }else{
                    holder.titleText.setVisibility(View.VISIBLE);
                }
                holder.titleText.setText(items.get(position).getDescription());
                holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.play));
            } else if (type.equals("image")){
                holder.titleText.setVisibility(View.GONE);
                holder.typeImage.setImageDrawable(null);
            }else{
                holder.titleText.setVisibility(View.GONE);
                holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gif_ic));
            }

            // Both branches build the same request. The picture URL is read from getType(), a
            // portrait placeholder shows while loading, and NO_CACHE with NO_STORE make Picasso
            // neither read from nor write to its memory cache.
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

            // getViews() holds the favourite flag as text; only the exact string "true" selects
            // the highlighted icon, and any other value selects the plain one.
            if (items.get(position).getViews().equals("true")) {
                holder.favImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
            } else {
                holder.favImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
            }

            // A tap sends the position, the title from getDescription(), the section, the type tag
            // and getId() to showClickAd, with an empty string as the last argument.
            holder.portraitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterstitialAds.showClickAd(callback,activity,position,items.get(position).getDescription(),section,items.get(position).getUrl(),items.get(position).getId(),"");
                }
            });
        }
    }
}
