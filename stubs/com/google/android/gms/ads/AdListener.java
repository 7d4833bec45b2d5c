// Stand-in for the Google Mobile Ads SDK (not served here): the callbacks an ad reports to.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other callbacks, such as onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
