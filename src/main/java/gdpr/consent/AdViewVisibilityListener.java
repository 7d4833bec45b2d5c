package gdpr.consent;

import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import d.b.b.a.a.m;

/**
 * Listener the activity attaches to the banner in initializeAds; the banner is made visible only
 * through x().
 */
public class AdViewVisibilityListener extends d.b.b.a.a.c_2 {

    public final PublisherAdView adView;

    public AdViewVisibilityListener(ConsentBaseActivity activity, PublisherAdView adView) {
        this.adView = adView;
    }

    @Override
    public void s(m event) {

    }

    @Override
    public void x() {
        // Make the ad view visible
        this.adView.setVisibility(View.VISIBLE);
    }
}
