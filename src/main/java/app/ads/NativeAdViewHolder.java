/*
 * Shows a native ad inside a RecyclerView row. The constructor puts a placeholder image in the
 * row's ad container and starts an asynchronous ad load. When the load callback reports the same
 * ad object held in nativeAd, it clears the container and renderAd inflates the ad layout into it,
 * fills the text views, adds the ad-choices view and registers the click targets. The load
 * callback and renderAd share the adContainer, adView and nativeAd fields.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.PortraitStatusActivity;
import com.example.status.Util.WelcomePrefs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts as an empty LinearLayout from setUpAd; renderAd replaces it with the inflated ad
     * layout it adds to adContainer.
     */
    private LinearLayout adView;
    /**
     * Found in the row view; it shows the placeholder until a load succeeds and the ad layout
     * after that.
     */
    private NativeAdLayout adContainer;
    /**
     * The ad being loaded. onAdLoaded checks against it so it renders only this instance.
     */
    private NativeAd nativeAd;

    /**
     * setUpAd runs here, so the ad request starts when the holder is created, not when it is
     * bound.
     */
    public NativeAdViewHolder(Activity activity, View view) {
        super(view);
        setUpAd(activity, view);
    }

    /**
     * Expects the caller to have emptied adContainer. It unregisters the ad's previous view first
     * so the registration at the end binds the ad to this new layout alone.
     */
    private void renderAd(Activity activity, NativeAd ad, View view) {
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so the container only supplies layout params; the next line adds
        // the view itself.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, adContainer, false);
        adContainer.addView(adView);
        // Looked up on the row view rather than on adView, so this container must exist in the row
        // layout.
        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, adContainer);
        // Emptying first means repeated renders leave exactly one options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout; its text is still set below either
        // way.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button get clicks; the media view and icon are
        // passed separately for the ad to fill.
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Order matters: find the container, show the placeholder, then request the ad, so the row is
     * never empty while loading.
     */
    private void setUpAd(Activity activity, View view) {
        adContainer = view.findViewById(R.id.native_ad_container);
        adView = new LinearLayout(activity);
        ImageView placeholder = new ImageView(activity);

        // Rows hosted by PortraitStatusActivity get the portrait placeholder; every other activity
        // gets the default one.
        placeholder.setImageResource(activity instanceof PortraitStatusActivity ?
                R.drawable.ad_placeholder_portrait : R.drawable.ad_placeholder);

        placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // setPadding takes pixels, so 20 is not scaled by screen density.
        placeholder.setPadding(20, 20, 20, 20);
        placeholder.setAdjustViewBounds(true);
        placeholder.setBackgroundColor(ContextCompat.getColor(activity, R.color.native_ad_placeholder_bg_color));
        adContainer.addView(placeholder);
        // The instance is not kept; only the constructor call matters here.
        new WelcomePrefs(activity);
        nativeAd = new NativeAd(activity, "YOUR_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("NAAT", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("NAAT", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("NAAT", "Native ad is loaded and ready to be displayed!");
                // Ignores callbacks when the field is null or refers to a different ad instance.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                adContainer.removeAllViews();
                adContainer = view.findViewById(R.id.native_ad_container);
                renderAd(activity, nativeAd, view);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("NAAT", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("NAAT", "Native ad impression logged!");
            }
        };
        // Loading is asynchronous. On error the listener only logs, so the placeholder stays in
        // place.
        nativeAd.loadAd(
                nativeAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

}
