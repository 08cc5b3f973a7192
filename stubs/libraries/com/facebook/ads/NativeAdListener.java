// Stand-in for Facebook Audience Network's NativeAdListener (library not served here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
