package gdpr.consent;

import com.google.android.gms.ads.AdListener;

/**
 * Listener the activity attaches to the interstitial; onAdClosed() finishes the hosting activity, so
 * showing the interstitial ends this screen.
 */
public class AdCloseListener extends AdListener {
    public final ConsentBaseActivity activity;

    public AdCloseListener(ConsentBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Finish the activity
        activity.finish();
    }
}
