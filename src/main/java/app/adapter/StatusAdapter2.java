/*
 * Feeds a RecyclerView from a list of ContentDetails, where each item's url field picks its row
 * kind: "quote", "image", "NativeAd", "admobBanner", or a video row for anything else. Outside
 * ItemDetailsActivity there is also one trailing loading row. getItemViewType maps a position to
 * one of the type constants, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills quote, image and video rows. Row taps and the copy and share buttons go to
 * InterstitialAds, together with either the outer listener or the internal actionListener. The
 * loading holder is kept in a field so hideProgressBar can reach its spinner later.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Util.InterstitialAds;
import com.example.status.Util.ResizeTransformation;
import com.example.status.Util.ShareImageTask;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.ads.AdmobNativeAdViewHolder;
import app.ads.NativeAdViewHolder;
import app.callback.IntStringsCallback;
import app.callback.StringIntegerCallback;
import app.model.ContentDetails;
import mahadev.mahakal.shiv.video.status.R;
import es.dmoral.toasty.Toasty;

public class StatusAdapter2 extends RecyclerView.Adapter {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder. LOAD_MORE
     * is 0 and marks the extra row after the last item.
     */
    protected static final int VideoStatus = 7;
    protected static final int ImageStatus = 6;
    private static final int ADMOB = 5;
    private static final int FBAdNative = 4;
    private static final int AdmobAdNative = 3;
    protected static final int QUOTE = 2;
    private static final int LOAD_MORE = 0;
    private com.example.status.Util.AppHelper util;
    /**
     * Read once in the constructor. Quote backgrounds are made half this value tall.
     */
    private int screenWidth;
    private String sourceTag;
    /**
     * Indexed directly by adapter position. The position equal to its size is the loading row.
     */
    private List<ContentDetails> items;
    /**
     * Handed to InterstitialAds.showClickAd whenever a row is tapped.
     */
    private IntStringsCallback listener;
    private Context context;
    /**
     * Handles the "Copy", "Share" and "WhatsApp" actions for a given position. It is built in the
     * constructor and passed to InterstitialAds.showActionAd by the buttons.
     */
    private StringIntegerCallback actionListener;
    private Activity activity;

    public StatusAdapter2(com.example.status.Util.AppHelper util, Activity activity, List<ContentDetails> items, IntStringsCallback listener, String sourceTag, Context context) {
        this.activity = activity;
        this.util = util;
        this.sourceTag = sourceTag;
        this.items = items;
        screenWidth = util.getScreenWidth();
        AnimationUtils.loadAnimation(activity, R.anim.bounce);
        this.context = context;
        this.listener = listener;

        // Dispatches on the action name. Any name other than the three cases does nothing.
        actionListener = (whichAction, position) -> {
            switch (whichAction) {
                case "Copy":
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets the item description, a blank line, and then util's share
                    // text.
                    ClipData clip = ClipData.newPlainText("label", items.get(position).getDescription() + "\n\n"
                            + util.getShareText());
                    clipboard.setPrimaryClip(clip);
                    Toasty.success(context, context.getResources().getString(R.string.copy_qoute), Toast.LENGTH_SHORT).show();
                    break;
                case "Share":
                    // The url field picks how to share. "image" runs a ShareImageTask with the
                    // category, id and url; "quote" shares the description as text; any other
                    // value shares nothing.
                    switch (items.get(position).getUrl()) {
                        case "image": {
                            // Sharing an image needs a connection. Without one a dialog is shown
                            // and no task starts.
                            if (!util.isNetworkConnected()) {
                                util.showMessageDialog(this.context.getResources().getString(R.string.internet_connection));
                                break;
                            } else {
                                // "all" here and "wa" in the WhatsApp branch are passed as the
                                // share target for the same category, id and url arguments.
                                ShareImageTask task = new ShareImageTask(this.context, "all");
                                task.execute(items.get(position).getCategory(), items.get(position).getId(), items.get(position).getUrl());
                            }
                            break;
                        }
                        case "quote":
                            util.shareToApp("all", items.get(position).getDescription());
                            break;
                    }


                    break;
                case "WhatsApp":
                    // The item is only shared once util reports WhatsApp or its business app as
                    // installed. Otherwise an error toast is shown.
                    if (util.isWhatsAppOrBusinessInstalled()) {
                        switch (items.get(position).getUrl()) {
                            case "image": {
                                if (!util.isNetworkConnected()) {
                                    util.showMessageDialog(this.context.getResources().getString(R.string.internet_connection));
                                    break;
                                } else {
                                    ShareImageTask task = new ShareImageTask(this.context, "wa");
                                    task.execute(items.get(position).getCategory(), items.get(position).getId(), items.get(position).getUrl());
                                }
                                break;
                            }
                            case "quote":
                                util.shareToApp("wa", items.get(position).getDescription());
                                break;
                        }
                    } else {
                        Toasty.error(context, context.getResources().getString(R.string.please_install_whatsapp), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        };
    }

    /**
     * Set each time onCreateViewHolder makes a loading row, so it holds the latest one. It stays
     * null until then.
     */
    private LoadingHolder loadingHolder;

    /**
     * Does nothing if no loading row has been created yet.
     */
    public void hideProgressBar() {
        if (loadingHolder != null) {
            loadingHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // ItemDetailsActivity shows only the items. Everywhere else one row is added for loading,
        // so 10 items give a count of 11, with position 10 as the loading row.
        if (activity instanceof ItemDetailsActivity) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to items.size() is the loading row. For example, with 10 items,
        // position 10 returns LOAD_MORE.
        if (position != items.size()) {
            if (items.get(position).getUrl().equals("quote")) {
                return QUOTE;
            } else if (items.get(position).getUrl().equals("NativeAd")) {
                // A "NativeAd" item uses the AdmobAdNative layout when the "isAdmobEnabled"
                // preference is true. When the preference is false or unset it uses FBAdNative.
                if (util.prefs.getBoolean("isAdmobEnabled", false)) {
                    return AdmobAdNative;
                } else {
                    return FBAdNative;
                }
            } else if (items.get(position).getUrl().equals("admobBanner")) {
                return ADMOB;
            } else if (items.get(position).getUrl().equals("image")) {
                return ImageStatus;
            } else {
                // Any url value not matched above is shown as a video row.
                return VideoStatus;
            }
        } else {
            return LOAD_MORE;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only quote, image and video holders are bound here. Ad, banner and loading holders need
        // no per-position data.
        switch (holder.getItemViewType()) {
            case QUOTE:
                QuoteHolder quoteHolder = (QuoteHolder) holder;
                // The views field set to "true" selects the highlighted favourite icon. Otherwise
                // dark mode chooses between the white and the default icon.
                if (items.get(position).getViews().equals("true")) {
                    quoteHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                } else {
                    if (util.isDarkMode()) {
                        quoteHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_white_ic));
                    } else {
                        quoteHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                    }
                }
                // The duration field is used the same way for the like icon.
                if (items.get(position).getDuration().equals("true")) {
                    quoteHolder.likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_hov));
                } else {
                    if (util.isDarkMode()) {
                        quoteHolder.likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_white));
                    } else {
                        quoteHolder.likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_ic));
                    }
                }


                // The background fills the width and is half the screen width tall, so a 1080 px
                // screen gives a 540 px high quote card.
                LinearLayout.LayoutParams lps_quote = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2);
                quoteHolder.background.setLayoutParams(lps_quote);

                // The language field names a font file under the assets folder text_font/.
                Typeface custom_font_quote = Typeface.createFromAsset(activity.getAssets(), "text_font/" + items.get(position).getLanguage());
                quoteHolder.quoteText.setTypeface(custom_font_quote);

                quoteHolder.quoteText.setText(items.get(position).getDescription());

                // Limit the quote to the lines that fit the view's height
                quoteHolder.quoteText.post(() -> {
                    // Posting defers this until the view has been laid out, so getWidth and
                    // getHeight return its real size.
                    ViewGroup.LayoutParams params = quoteHolder.quoteText.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(quoteHolder.quoteText.getWidth(), View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(quoteHolder.quoteText.getHeight(), View.MeasureSpec.UNSPECIFIED);

                    quoteHolder.quoteText.measure(widthMeasureSpec, heightMeasureSpec);
                    int maxLines = heightMeasureSpec / quoteHolder.quoteText.getLineHeight();
                    quoteHolder.quoteText.setMaxLines(maxLines);
                    // Text beyond the line limit ends in an ellipsis.
                    quoteHolder.quoteText.setEllipsize(TextUtils.TruncateAt.END);
                });

                // The rating field is shown as the category label.
                quoteHolder.categoryText.setText(items.get(position).getRating());
                // The badge field must be a colour string that Color.parseColor accepts, or it
                // throws IllegalArgumentException.
                quoteHolder.background.setBackgroundColor(Color.parseColor(items.get(position).getBadge()));
                // The size field is parsed as a double before formatting, so non-numeric text
                // throws NumberFormatException.
                quoteHolder.likeCount.setText(util.formatCount(Double.parseDouble(items.get(position).getSize())));

                // Taps pass the position, description, sourceTag, url, id and an empty string to
                // showClickAd.
                quoteHolder.container.setOnClickListener(v -> InterstitialAds.showClickAd(listener, activity, position, items.get(position).getDescription(),
                        sourceTag, items.get(position).getUrl(), items.get(position).getId(), ""));

                // The action names given to the buttons must match the cases in actionListener.
                quoteHolder.copyButton.setOnClickListener(v -> InterstitialAds.showActionAd(activity, "Copy", position, actionListener));

                quoteHolder.shareButton.setOnClickListener(v -> InterstitialAds.showActionAd(activity, "Share", position, actionListener));
                quoteHolder.shareWaButton.setOnClickListener(v -> InterstitialAds.showActionAd(activity, "WhatsApp", position, actionListener));

                break;

            case ImageStatus:
                ImageStatusHolder statusHolder = (ImageStatusHolder) holder;
                statusHolder.shareButton.setOnClickListener(v -> InterstitialAds.showActionAd(activity, "Share", position, actionListener));
                statusHolder.shareWaButton.setOnClickListener(v -> InterstitialAds.showActionAd(activity, "WhatsApp", position, actionListener));
                statusHolder.container.setOnClickListener(v -> InterstitialAds.showClickAd(listener, activity, position, items.get(position).getDescription(),
                        sourceTag, items.get(position).getUrl(), items.get(position).getId(), ""));

                // The type field holds the image address to load.
                String image = items.get(position).getType();
                int s1 = 250000;
                // sqrt(250000) is exactly 500, so the image is resized and centre-cropped to 500
                // by 500.
                int im_size1 = (int) Math.ceil(Math.sqrt((float) s1));
                RequestCreator requestCreator1 = Picasso.get().load(image);
                requestCreator1.transform(new ResizeTransformation(500, 500));
                requestCreator1.resize(im_size1, im_size1);
                requestCreator1.centerCrop();
                requestCreator1.placeholder(R.drawable.placeholder_image_status);
                // NO_CACHE skips the Picasso memory cache lookup, and NO_STORE keeps the result
                // out of it, so every bind loads again.
                requestCreator1.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator1.into(statusHolder.thumbnail);
                break;
            case VideoStatus:
                VideoStatusHolder videoHolder = (VideoStatusHolder) holder;
                String type = items.get(position).getType();
                int s2 = 140000;
                // sqrt(140000) is about 374.17, which rounds up to a 375 by 375 centre crop.
                int im_size = (int) Math.ceil(Math.sqrt((float) s2));
                RequestCreator requestCreator = Picasso.get().load(type);
                requestCreator.resize(im_size, im_size);
                requestCreator.centerCrop();
                requestCreator.transform(new ResizeTransformation(500, 280));
                requestCreator.placeholder(R.drawable.placeholder_landscape);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.into(videoHolder.thumbnail);
                videoHolder.container.setOnClickListener(v -> InterstitialAds.showClickAd(listener, activity, position, items.get(position).getDescription(),
                        sourceTag, items.get(position).getUrl(), items.get(position).getId(), ""));
                // The description is used as the title and the rating as the category label.
                videoHolder.titleText.setText(items.get(position).getDescription());
                videoHolder.categoryText.setText(items.get(position).getRating());
                break;
        }
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ImageStatus) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.sub_category_adapter_image_status, parent, false);
            return new ImageStatusHolder(v);

        } else if (viewType == VideoStatus) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.sub_category_adapter_video_status, parent, false);
            return new VideoStatusHolder(v);

        } else if (viewType == QUOTE) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.quotes_adapter, parent, false);
            return new QuoteHolder(v);

        } else if (viewType == LOAD_MORE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            // The holder is kept in loadingHolder so that hideProgressBar can hide its spinner.
            return loadingHolder = new LoadingHolder(view);

        } else if (viewType == AdmobAdNative) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.layput_native_ad_admob, parent, false);
            return new AdmobNativeAdViewHolder(activity, view);

        } else if (viewType == FBAdNative) {
            @SuppressLint("InflateParams") View facebookAdView = LayoutInflater.from(activity).inflate(R.layout.layout_fb_native_container, parent, false);
            return new NativeAdViewHolder(activity, facebookAdView);

        } else if (viewType == ADMOB) {
            View view = LayoutInflater.from(activity).inflate(R.layout.admob_smart_banner, parent, false);
            return new AdmobBannerHolder(view);

        }
        // A view type not listed above gets null.
        return null;
    }

    /**
     * Holds the thumbnail, row container and two share buttons of an image row, looked up once per
     * holder.
     */
    public class ImageStatusHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private RelativeLayout container;
        private LinearLayout shareButton;
        private LinearLayout shareWaButton;

        public ImageStatusHolder(View v) {
            super(v);
            container = v.findViewById(R.id.relativeLayout_subCat_adapter);

            shareButton = v.findViewById(R.id.llImageShare);
            shareWaButton = v.findViewById(R.id.llImageShareWa);
            thumbnail = v.findViewById(R.id.ivImageStatus);
        }
    }

    /**
     * Holds the thumbnail, title, category label and container of a video row.
     */
    public class VideoStatusHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private MaterialTextView titleText;
        private MaterialTextView categoryText;
        private RelativeLayout container;

        public VideoStatusHolder(View v) {
            super(v);
            container = v.findViewById(R.id.relativeLayout_subCat_adapter);


            thumbnail = v.findViewById(R.id.imageView_subCat_adapter);
            titleText = v.findViewById(R.id.textView_title_subCat_adapter);
            categoryText = v.findViewById(R.id.textView_cat_subCat_adapter);

        }
    }

    /**
     * Static because it uses nothing from the adapter. Its progress bar is what hideProgressBar
     * hides.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the text, icons, background and action buttons of a quote row.
     */
    public class QuoteHolder extends RecyclerView.ViewHolder {

        private LinearLayout container, copyButton, shareButton, shareWaButton;
        private MaterialTextView quoteText, categoryText, likeCount;
        private RelativeLayout background;
        private ImageView favIcon, likeIcon;

        public QuoteHolder(View v) {
            super(v);
            container = v.findViewById(R.id.ll_quotes_adapter);
            quoteText = v.findViewById(R.id.textView_quotes_adapter);
            categoryText = v.findViewById(R.id.textView_cat_quotes_adapter);
            background = v.findViewById(R.id.rel_quotes_adapter);
            MaterialTextView viewCount = v.findViewById(R.id.textView_view_quotes_adapter);
            likeCount = v.findViewById(R.id.textView_like_quotes_adapter);
            likeIcon = v.findViewById(R.id.imageView_like_quotes_adapter);
            favIcon = v.findViewById(R.id.imageView_fav_quotes_adapter);

            copyButton = v.findViewById(R.id.llQuoteCopy);
            shareButton = v.findViewById(R.id.llQuoteShare);
            shareWaButton = v.findViewById(R.id.llQuoteShareWa);
        }
    }

    /**
     * Inner rather than static because it needs the adapter's util to load the banner.
     */
    public class AdmobBannerHolder extends RecyclerView.ViewHolder {
        private LinearLayout bannerContainer;

        public AdmobBannerHolder(View view) {
            super(view);
            bannerContainer = view.findViewById(R.id.llAdmobSmartBanner);
            // The banner is loaded once, when the holder is created. onBindViewHolder does nothing
            // for this type, so a recycled banner row keeps its ad.
            util.loadBanner(bannerContainer);
        }
    }
}
