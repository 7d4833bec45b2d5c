// Stand-in for the Google Mobile Ads SDK (not served here): an ad request and its network extras.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

/**
 * The SDK exposes extras only through getNetworkExtrasBundle.
 */
public class PublisherAdRequest {
    /** Network extras by adapter class name; read by tests. */
    public final Bundle networkExtras;

    PublisherAdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new Bundle(networkExtras));
        }
    }
}
