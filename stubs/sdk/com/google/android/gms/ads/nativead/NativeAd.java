// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded or shown.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public interface NativeAd {
    MediaContent getMediaContent();

    String getHeadline();

    String getBody();

    String getCallToAction();

    Image getIcon();

    Double getStarRating();

    String getAdvertiser();

    interface Image {
        Drawable getDrawable();
    }

    interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
