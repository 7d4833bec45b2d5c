// Stand-in for the Google Mobile Ads SDK (not served here): a banner that shows nothing; each
// request is answered on the main thread with an empty ad (onAdLoaded).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {
    /** The last request and listener given; read by tests. */
    public PublisherAdRequest lastRequest;
    public AdListener adListener;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        // Always loads, offline; the SDK's banner can report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
