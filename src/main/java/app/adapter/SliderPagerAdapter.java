/*
 * Feeds a ViewPager slider with one page per list entry, in two forms. Entries whose getUrl() tag
 * is "quote" become text cards, with a background colour from getBadge(), a font from the assets
 * named by getLanguage(), and line trimming once laid out. All other entries become picture pages
 * loaded by Picasso, with an overlay chosen by the tag. Tapping an "external" page opens the link
 * in getPrice() directly, while taps on other picture pages and on quote cards go to
 * InterstitialAds.showClickAd with the IntStringsCallback. Each page is tagged with its position
 * and added to the container at index 0.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.callback.IntStringsCallback;
import app.model.ContentDetails;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;

import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class SliderPagerAdapter extends androidx.viewpager.widget.PagerAdapter{

    private Activity activity;
    private List<ContentDetails> items;
    private LayoutInflater inflater;
    private String section;
    private int screenWidth;
    private IntStringsCallback callback;
    private AppHelper util;

    public SliderPagerAdapter(AppHelper util,Activity activity, String section, List<ContentDetails> items,IntStringsCallback callback) {
        this.activity = activity;
        this.util=util;
        this.items = items;
        this.section = section;
        this.inflater = activity.getLayoutInflater();
        // Read once at construction; portrait pages size themselves from this value.
        this.screenWidth=util.getScreenWidth();
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and re-create every page on
     * notifyDataSetChanged, so rebuilt pages reflect the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if(items.get(position).getUrl().equals("quote")){
            View view = inflater.inflate(R.layout.slider_quotes_adapter, container, false);
            // The tag joins a fixed prefix with the position, so page 3 is tagged
            // "ENCHANTED_VIEWPAGER_POSITION3".
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            final MaterialTextView quotesText = (MaterialTextView) view.findViewById(R.id.textView_slider_quotes);
            final MaterialTextView view_quotesText = (MaterialTextView) view.findViewById(R.id.textView_view_slider_quotes);
            final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_slider_quotes);
            final RelativeLayout quotesLayout = (RelativeLayout) view.findViewById(R.id.rel_quote_slider_quotes);
            final MaterialCardView cardView=(MaterialCardView) view.findViewById(R.id.cardView_main_slider_quotes);

            view_quotesText.setText(items.get(position).getImage());
            // Color.parseColor throws IllegalArgumentException for text it cannot read, so
            // getBadge() must hold a colour such as "#RRGGBB".
            relativeLayout.setBackgroundColor(Color.parseColor(items.get(position).getBadge()));
            // The font file is looked up under assets/text_font/ by the name from getLanguage(),
            // and createFromAsset throws if that file is missing.
            quotesText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "text_font/" + items.get(position).getLanguage()));
            quotesText.setText(items.get(position).getDescription());
            // limit the quote to the lines that fit once the view is laid out
            quotesText.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = quotesText.getLayoutParams();
                    if(params == null){
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    // The view's width and height are known only after layout, which is why this
                    // runs in post. In UNSPECIFIED mode the mode bits are zero, so makeMeasureSpec
                    // yields just the size, and heightSpec equals the view height in pixels.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(quotesText.getWidth(), View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(quotesText.getHeight(), View.MeasureSpec.UNSPECIFIED);

                    quotesText.measure(widthSpec, heightSpec);
                    // The number of lines that fit is the height divided by the line height,
                    // rounded down. A 300 px view with 42 px lines gives 7, and text beyond the
                    // seventh line ends in an ellipsis.
                    int maxLines  = heightSpec / quotesText.getLineHeight();
                    quotesText.setMaxLines(maxLines);
                    quotesText.setEllipsize (TextUtils.TruncateAt.END);
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterstitialAds.showClickAd(callback,activity,position,items.get(position).getDescription(),section,items.get(position).getUrl(),items.get(position).getId(),"");
                }
            });

            // Index 0 puts each new page first among the container's children; the pager matches
            // pages through isViewFromObject, not by child order.
            container.addView(view, 0);

            return view;
        }else{
            final View view = inflater.inflate(R.layout.slider_adapter, container, false);
            final TextView title = (MaterialTextView) view.findViewById(R.id.textView_title_slider);
            final TextView view_id_text = (MaterialTextView) view.findViewById(R.id.textView_view_slider);
            final TextView tvAdSymbol = (MaterialTextView) view.findViewById(R.id.tvAdSymbol);
            final ImageView slider_image = (ImageView) view.findViewById(R.id.imageView_slider_adapter);
            final ImageView slider_type = (ImageView) view.findViewById(R.id.imageView_type_slider);
            final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_slider);
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            // The switch below handles "external", "video", "image" and "gif"; other values match
            // no case and keep the layout's default indicator visibility.
            final String type=items.get(position).getUrl();
            // External entries hide the ll_slider bar entirely.
            if (type.equals("external")) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            RequestCreator requestCreator;
            if (type.equals("gif")) {
                requestCreator = Picasso.get().load(items.get(position).getType());
                requestCreator.placeholder(R.drawable.placeholder_landscape);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            } else {
                requestCreator = Picasso.get().load(items.get(position).getType());
                requestCreator.placeholder(R.drawable.placeholder_landscape);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            }
            requestCreator.into(slider_image);

            // Portrait pictures get a fixed width of half the screen less 60 px, centred
            // horizontally. On a 1080 px screen that is 1080/2 - 60 = 480 px. Other values of
            // getThumbnail() keep the layout's own sizing.
            if(items.get(position).getThumbnail().equals("Portrait")){
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(screenWidth/2-60, ViewGroup.LayoutParams.MATCH_PARENT);
                relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                slider_image.setLayoutParams(relParams);
            }
            switch (type) {
                case "video":
                    tvAdSymbol.setVisibility(View.GONE);
                    slider_type.setVisibility(View.VISIBLE);
                    slider_type.setImageDrawable(activity.getResources().getDrawable(R.mipmap.play));
                    break;
                case "image":
                    tvAdSymbol.setVisibility(View.GONE);
                    slider_type.setVisibility(View.VISIBLE);
                    slider_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_ic));
                    break;
                // External entries show the ad marker and hide the type icon and the title.
                case "external":
                    tvAdSymbol.setVisibility(View.VISIBLE);
                    slider_type.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    break;
                case "gif":
                    tvAdSymbol.setVisibility(View.GONE);
                    slider_type.setVisibility(View.VISIBLE);
                    slider_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.gif_ic));
                    break;
            }

            title.setText(items.get(position).getDescription());
            view_id_text.setText(items.get(position).getImage());
            slider_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type is captured at bind time, so the branch follows the tag the page was
                    // built with. For external entries getPrice() holds the link, opened with
                    // ACTION_VIEW. Any exception, such as no app able to handle the link, ends in
                    // the "wrong" toast instead of a crash.
                    if(type.equals("external")){
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(items.get(position).getPrice()));
                            activity.startActivity(i);
                        } catch (Exception e) {
                            util.showToast(activity.getResources().getString(R.string.wrong));
                        }
                    }else{
                        InterstitialAds.showClickAd(callback,activity,position,items.get(position).getDescription(),section,items.get(position).getUrl(),items.get(position).getId(),"");

                    }
                }
            });
            container.addView(view, 0);

            return view;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the View objects themselves, as returned from instantiateItem.
        return view.equals(object);
    }

    /**
     * Removing the view undoes the addView from instantiateItem; because of POSITION_NONE, this
     * runs for every page on each data change.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
