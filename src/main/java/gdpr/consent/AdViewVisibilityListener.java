package gdpr.consent;

import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener the activity attaches to the banner in initializeAds; the banner is made visible only
 * through onAdLoaded().
 */
public class AdViewVisibilityListener extends AdListener {

    public final PublisherAdView adView;

    public AdViewVisibilityListener(ConsentBaseActivity activity, PublisherAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError event) {

    }

    @Override
    public void onAdLoaded() {
        // Make the ad view visible
        this.adView.setVisibility(View.VISIBLE);
    }
}
