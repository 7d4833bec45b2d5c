package gdpr.consent;

/**
 * Listener the activity attaches to the interstitial; d() finishes the hosting activity, so
 * showing the interstitial ends this screen.
 */
public class AdCloseListener extends d.b.b.a.a.c_2 {
    public final ConsentBaseActivity activity;

    public AdCloseListener(ConsentBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        // Finish the activity
        activity.finish();
    }
}
