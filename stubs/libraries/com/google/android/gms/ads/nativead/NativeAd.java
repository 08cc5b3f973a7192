// Stand-in for Google Mobile Ads' native NativeAd (library not served here): the stand-in AdLoader never fills,
// so no instance is ever handed out.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
