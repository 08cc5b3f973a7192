/*
 * Starts an AdMob native ad request as soon as the holder is constructed and fills the holder's
 * container with a TextView showing only the ad's headline. A failed load hides the container so
 * the row takes no space. Each new holder makes its own request, and a recycled holder keeps
 * whatever its container already shows.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import mahadev.mahakal.shiv.video.status.R;

public class AdmobNativeAdViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup adContainer;

    public AdmobNativeAdViewHolder(Activity activity, View view) {
        super(view);
        adContainer = view.findViewById(R.id.native_ad_container);
        AdLoader adLoader = new AdLoader.Builder(activity, "YOUR_ADMOB_NATIVE_UNIT_ID")
                .forNativeAd(nativeAd -> {
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    // Clearing the container first means a second successful callback replaces the
                    // headline instead of stacking a new one beside it.
                    adContainer.removeAllViews();
                    adContainer.addView(headline);
                    adContainer.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.e("NAAT", "Admob native ad failed to load.");
                        // GONE, not INVISIBLE, so the failed ad slot collapses to no height.
                        adContainer.setVisibility(View.GONE);
                    }
                })
                .build();
        // The request is sent from the constructor, so every holder RecyclerView creates costs one
        // ad request.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
