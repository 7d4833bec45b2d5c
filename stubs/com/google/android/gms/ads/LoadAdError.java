// Stand-in for the Google Mobile Ads SDK (not served here): never reported, since no request fails.
package com.google.android.gms.ads;

/**
 * Empty, unlike the SDK's, which carries a code and message.
 */
public class LoadAdError {
}
