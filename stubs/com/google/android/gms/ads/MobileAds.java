// Stand-in for the Google Mobile Ads SDK (not served here): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The context the SDK was last initialized with, null before; read by tests. */
    public static Context initializedWith;

    /**
     * Only records the context; the real call initializes the SDK.
     */
    public static void initialize(Context context) {
        initializedWith = context;
    }
}
