/*
 * Displays ArticleInfo items as cards in a RecyclerView. Each card gets a rounded gradient
 * background made from two color strings on the item, a thumbnail that Picasso loads from the
 * item's link, and the item's getAuthor() text as its label. A tap on the card goes to
 * InterstitialAds.showClickAd, together with the click callback and the title given to the
 * constructor. The adapter keeps the caller's list by reference and reads it on every bind and
 * count.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.callback.IntStringsCallback;
import app.model.ArticleInfo;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;
import mahadev.mahakal.shiv.video.status.R;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    private Activity activity;
    private List<ArticleInfo> items;
    private AppHelper displayHelper;
    /**
     * Sent unchanged with every card tap, so all cards in this adapter report the same title.
     */
    private String title;
    /**
     * The same callback goes both to the AppHelper and to each showClickAd call.
     */
    private IntStringsCallback clickListener;

    public CategoryAdapter2(Activity activity, List<ArticleInfo> items, String title, IntStringsCallback clickListener) {
        this.activity = activity;
        displayHelper = new AppHelper(activity, clickListener);
        this.clickListener = clickListener;
        displayHelper.getScreenWidth();
        this.title = title;
        this.items = items;
        float dp = 3;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        displayHelper.getScreenWidth();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the row take the parent's layout
        // params, while RecyclerView adds the view itself.
        View mView = LayoutInflater.from(activity)
                .inflate(R.layout.category_adapter, parent, false);
        return new CategoryViewHolder(mView);
    }

    /**
     * getDate() and getSize() must hold strings that Color.parseColor accepts, such as "#FF5722"
     * and "#3F51B5". Any other value throws IllegalArgumentException and the bind fails.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // left-to-right gradient built from the item's two color strings
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(items.get(position).getDate()),
                        Color.parseColor(items.get(position).getSize())});
        // The radius is in pixels, not dp, so the same 40 looks rounder on low-density screens.
        gradientDrawable.setCornerRadius(40f);

        holder.container.setBackground(gradientDrawable);

        RequestCreator requestCreator = Picasso.get().load(items.get(position).getLink());
        requestCreator.placeholder(R.drawable.placeholder_landscape);
        // Skipping both the memory cache read and the store makes each bind fetch the image again.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.into(holder.thumbnail);

        holder.titleView.setText(items.get(position).getAuthor());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped position, the item's getAuthor() and getTitle() values and the
                // adapter title. The two empty strings fill the remaining text slots.
                InterstitialAds.showClickAd(clickListener, activity, position,
                        items.get(position).getAuthor(), title, "",
                        items.get(position).getTitle(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks each child view up once per inflated row, so binding only sets content.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private MaterialTextView titleView;
        private FrameLayout frameLayout;
        private RelativeLayout container;
        private CardView cardView;

        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView_cat_adapter);
            titleView = view.findViewById(R.id.textView_cat_adapter);
            frameLayout = view.findViewById(R.id.frameLayoutMain);
            container = view.findViewById(R.id.rel_homeCat_adapter);
            cardView = view.findViewById(R.id.cvCategory);
        }
    }
}
