/*
 * Decides, on each user action or item click, whether to show a full-screen interstitial from
 * AdMob or Facebook before the caller's callback continues the flow. Flags in the "login" shared
 * preferences choose whether ads run and which network serves them. Counters in ApiConfig throttle
 * how often a show is attempted. Each of the four static ad slots is filled by its load method and
 * reloaded once a shown ad is dismissed, so the next show can find a fresh ad. The caller's
 * callback runs either right away when no ad is shown, or from the dismissal handler after the ad
 * closes.
 */
package com.example.status.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.callback.IntStringsCallback;
import app.callback.StringIntegerCallback;

public class InterstitialAds {

    /**
     * Holds the loaded AdMob action ad. Null means none is ready, which is also the signal
     * loadAdmobActionAd uses to start a new request. It is cleared as soon as the ad is shown.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd admobActionAd = null;
    /**
     * Facebook action ad object, created once and then reused. Unlike the AdMob slot it stays
     * non-null after creation, so readiness is checked with isAdLoaded instead.
     */
    private static InterstitialAd facebookActionAd = null;

    /**
     * Same roles as the action slots above, for item clicks.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd admobClickAd = null;
    private static InterstitialAd facebookClickAd = null;

    // A Facebook ad takes its listener when it loads: each load gets one that hands the dismissal on to the listener of the latest show.
    private static InterstitialAdListener facebookActionListener = null;
    private static InterstitialAdListener facebookClickListener = null;


    /**
     * Runs the callback with s and i after optionally showing the action interstitial. Besides the
     * ad logic, it bumps the persisted COUNTER_SHOW_SHARE_POPUP on every call with a non-null
     * context, whether or not ads are enabled. Example with actionInterCount 3 and an ad loaded:
     * calls one and two return at once with the count at 1 and 2; the third shows the ad and
     * resets the count to 0.
     */
    public static void showActionAd(Context context, String s, Integer i, StringIntegerCallback callback) {

        // Without a context neither preferences nor ads can be reached, so the caller continues at
        // once.
        if (context == null){
            callback.onResult(s, i);
            return;

        }
        
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("COUNTER_SHOW_SHARE_POPUP",prefs.getInt("COUNTER_SHOW_SHARE_POPUP",0)+1);
        // commit writes synchronously, so the incremented counter is stored before any ad work
        // starts.
        prefsEditor.commit();
        if(prefs.getBoolean("isAdsEnabled", false) && prefs.getBoolean("isInter",false)) {
            if (prefs.getBoolean("isAdmobEnabled", false)) {
                // Loading first means an empty slot is refilled for later calls even when this
                // call shows nothing. A slot that already holds an ad is left as it is.
                loadAdmobActionAd(context);
                ApiConfig.actionInterstitialCount++;
                // The counter is only reset when an ad actually shows. If the slot is empty, the
                // count stays at or above the threshold and the next call tries again.
                if (ApiConfig.actionInterstitialCount >= prefs.getLong("actionInterCount",1)) {
                    if (admobActionAd != null) {
                        ApiConfig.actionInterstitialCount = 0;
                        admobActionAd.show((Activity)context);
                        // The dismissal handler reloads the slot, which
                        // onAdShowedFullScreenContent has emptied, and only then resumes the
                        // caller.
                        admobActionAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAdmobActionAd(context);
                                callback.onResult(s, i);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the slot lets loadAdmobActionAd request a new ad
                                // instead of keeping the one already used.
                                admobActionAd = null;
                            }


                        });
                    } else {
                        callback.onResult(s, i);
                    }
                } else {
                    callback.onResult(s, i);
                }
            } else {
                loadFacebookActionAd(context);
                ApiConfig.actionInterstitialCount++;
                if (ApiConfig.actionInterstitialCount >= prefs.getLong("actionInterCount",1)) {
                    // facebookActionAd is not null here, because loadFacebookActionAd above
                    // created it for this non-null context.
                    if (facebookActionAd.isAdLoaded()) {
                        ApiConfig.actionInterstitialCount = 0;
                        facebookActionAd.show();
                        Log.e("fb_ad", "Interstitial ad showed." + i);
                        // The listener is stored rather than attached. The listener given at load
                        // time by dismissalTo(true) reads this field when the ad closes and
                        // forwards the dismissal to it, which reloads the ad and resumes the
                        // caller.
                        facebookActionListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("fb_ad", "Interstitial ad displayed." + i);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                loadFacebookActionAd(context);
                                callback.onResult(s, i);
                                Log.e("fb_ad", "Interstitial ad dismissed. " + i);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Interstitial ad failed to load
                                callback.onResult(s, i);
                                Log.e("fb_ad", "Interstitial ad failed to load: " + adError.getErrorMessage() + " " + i);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                Log.e("fb_ad", "Interstitial ad is loaded and ready to be displayed!" + i);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.e("fb_ad", "Interstitial ad clicked!" + i);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.e("fb_ad", "Interstitial ad impression logged!" + i);
                            }
                        };
                    } else {
                        callback.onResult(s, i);
                    }
                } else {
                    callback.onResult(s, i);
                }
            }
        } else {
            callback.onResult(s, i);
        }
    }

    /**
     * Click counterpart of showActionAd: it follows the same decision path with its own ad slots,
     * the ApiConfig.interstitialCount counter and an interAdCount threshold. It hands all six
     * click arguments through to onItemClick and does not touch COUNTER_SHOW_SHARE_POPUP.
     */
    public static void showClickAd(IntStringsCallback callback, Activity activity, int i, String s, String s1, String s2, String s3, String s4) {

        if (activity == null){
            callback.onItemClick(i, s, s1, s2, s3, s4);
            return;
        }

        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(prefs.getBoolean("isAdsEnabled", false) && prefs.getBoolean("isInter",false)) {
            if (prefs.getBoolean("isAdmobEnabled", false)) {
                loadAdmobClickAd(activity);
                ApiConfig.interstitialCount++;
                // With the default threshold of 4, clicks one to three pass straight through. The
                // fourth shows an ad if one is loaded and resets the count; otherwise the count
                // stays at 4 and the next click tries again.
                if (ApiConfig.interstitialCount >= prefs.getLong("interAdCount",4)) {
                    if (admobClickAd != null) {
                        ApiConfig.interstitialCount = 0;
                        admobClickAd.show(activity);
                        admobClickAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAdmobClickAd(activity);
                                callback.onItemClick(i, s, s1, s2, s3,s4);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Emptying the slot is what lets the reload in the dismissal
                                // handler start a new request.
                                admobClickAd = null;
                            }

                        });
                    } else {
                        callback.onItemClick(i, s, s1, s2, s3,s4);
                    }
                } else {
                    callback.onItemClick(i, s, s1, s2, s3,s4);
                }
            } else {
                loadFacebookClickAd(activity);
                ApiConfig.interstitialCount++;
                if (ApiConfig.interstitialCount >= prefs.getLong("interAdCount",4)) {
                    if (facebookClickAd.isAdLoaded()) {
                        ApiConfig.interstitialCount = 0;
                        facebookClickAd.show();
                        Log.e("fb_ad", "Interstitial ad showed." + i);
                        // Stored for the dismissalTo(false) listener to forward to, as in the
                        // action flow.
                        facebookClickListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("fb_ad", "Interstitial ad displayed." + i);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                loadFacebookClickAd(activity);
                                callback.onItemClick(i, s, s1, s2, s3,s4);
                                Log.e("fb_ad", "Interstitial ad dismissed. " + i);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Interstitial ad failed to load
                                callback.onItemClick(i, s, s1, s2, s3,s4);
                                Log.e("fb_ad", "Interstitial ad failed to load: " + adError.getErrorMessage() + " " + i);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                Log.e("fb_ad", "Interstitial ad is loaded and ready to be displayed!" + i);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.e("fb_ad", "Interstitial ad clicked!" + i);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.e("fb_ad", "Interstitial ad impression logged!" + i);
                            }
                        };
                    } else {
                        callback.onItemClick(i, s, s1, s2, s3,s4);
                    }
                } else {
                    callback.onItemClick(i, s, s1, s2, s3,s4);
                }
            }
        } else {
            callback.onItemClick(i, s, s1, s2, s3,s4);
        }
    }
    /**
     * Warms up both slots of the chosen network so that the first show can find an ad ready. Here
     * a missing isAdmobEnabled key counts as true, so AdMob is preloaded in that case.
     */
    public static void preloadAds(Context context){
        if (context==null){
            return;
        }
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(prefs.getBoolean("isAdsEnabled", false) && prefs.getBoolean("isInter",false)) {
            if (prefs.getBoolean("isAdmobEnabled", true)) {
                loadAdmobActionAd(context);
                loadAdmobClickAd(context);
            } else {
                loadFacebookActionAd(context);
                loadFacebookClickAd(context);
            }
        }
    }
    /**
     * Requests an action ad only while the slot is empty. The result arrives asynchronously
     * through the load callback, so the slot stays null until then, and callers that check it
     * immediately fall back to running their callback.
     */
    public static void loadAdmobActionAd(Context context) {
        if (context!=null){
            // Refreshing the shared prefs field lets the request read the current personalisation
            // consent. With a null context, the prefs last loaded elsewhere are used.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        if (admobActionAd == null) {
            AdRequest adRequest = null;
            // Personalised ads are requested only when showPersonalisedAds is true. Otherwise, or
            // if prefs was never loaded, the npa extra with value 1 asks AdMob for
            // non-personalised ads.
            if (prefs!=null && prefs.getBoolean("showPersonalisedAds", false)) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, "YOUR_ADMOB_ACTION_INTERSTITIAL_ID", adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    Log.d("Mediation Log", "Action Interestitial");
                    admobActionAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves the slot empty, so the next load call retries.
                    admobActionAd = null;
                }
            });
        }
    }

    /**
     * Same as loadAdmobActionAd, but for the click slot and its own ad unit.
     */
    public static void loadAdmobClickAd(Context context) {
        if (context!=null){
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        if (admobClickAd == null) {
            AdRequest adRequest = null;
            if (prefs!=null && prefs.getBoolean("showPersonalisedAds", false)) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, "YOUR_ADMOB_CLICK_INTERSTITIAL_ID", adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    // The interstitialAd reference will be null until
                    // an ad is loaded.
                    Log.d("Mediation Log", "Action Click Interestitial");
                    admobClickAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Same retry rule as the action slot.
                    admobClickAd = null;
                }
            });
        }
    }

    /**
     * Creates the Facebook action ad on first use, bound to the first context passed. It starts a
     * load only when the ad holds nothing loaded.
     */
    public static void loadFacebookActionAd(Context context) {
        if (context==null){
            return;
        }

        if (facebookActionAd==null){
            facebookActionAd = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }
        if (!facebookActionAd.isAdLoaded()){
            // Each load attaches a fresh forwarding listener from dismissalTo(true), because the
            // listener is part of the load config rather than the show call.
            facebookActionAd.loadAd(facebookActionAd.buildLoadAdConfig().withAdListener(dismissalTo(true)).build());
        }
    }

    /**
     * Click-slot counterpart of loadFacebookActionAd. It uses the same placement string but a
     * separate ad object and forwarding listener.
     */
    public static void loadFacebookClickAd(Context context) {
        if (context==null){
            return;
        }
        if (facebookClickAd==null){

            facebookClickAd = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }
        if (!facebookClickAd.isAdLoaded()){
            facebookClickAd.loadAd(facebookClickAd.buildLoadAdConfig().withAdListener(dismissalTo(false)).build());
        }
    }

    /**
     * Builds the load-time listener that routes a Facebook dismissal to whichever listener the
     * last show stored, picking the action or click field by the flag. All other events are
     * ignored here.
     */
    private static InterstitialAdListener dismissalTo(boolean action) {
        return new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                InterstitialAdListener shown = action ? facebookActionListener : facebookClickListener;
                // Clearing before forwarding means a repeated dismissal event, or one after a show
                // that stored no listener, finds null and does nothing.
                if (action) facebookActionListener = null; else facebookClickListener = null;   // one dismissal per show
                if (shown != null) shown.onInterstitialDismissed(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    /**
     * Shared by all methods and reassigned by each call that has a context, so it holds whatever
     * preferences the latest such call loaded.
     */
    static SharedPreferences prefs;
    /**
     * Name of the preferences file that holds the ad flags, thresholds and consent setting.
     */
    static String prefsName = "login";
    /**
     * Set only by showActionAd, to write the popup counter.
     */
    public static SharedPreferences.Editor prefsEditor;
}
