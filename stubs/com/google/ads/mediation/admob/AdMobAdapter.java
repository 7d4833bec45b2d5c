// Stand-in for the Google Mobile Ads SDK (not served here): the key of AdMob's network extras.
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the SDK's adapter; only its name is used.
 */
public class AdMobAdapter {
}
