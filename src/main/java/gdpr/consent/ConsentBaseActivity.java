package gdpr.consent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.noteidentification.pitchdetection.R;

/**
 * Base activity that asks the user for consent to ads and Analytics collection,
 * then sets up the banner, the interstitial and Analytics collection accordingly.
 */
public abstract class ConsentBaseActivity extends AppCompatActivity implements ConsentDialogFragment.ConsentListener {

    // Test mode: loads the test interstitial and disables Analytics collection
    public final Boolean testMode = false;

    // Flag to prevent showing the consent dialog twice
    public boolean dialogOnDisplay = false;

    // The banner ad view
    public PublisherAdView adView = null;

    // The interstitial ad; closing it finishes the activity
    public PublisherInterstitialAd interstitialAd;

    // Consent storage (sharedPrefs)
    public ConsentStorage consentStorage;

    /**
     * Lets the user change their consent.
     */
    public void showConsentDialog() {
        // Current consent, passed to the dialog
        final ConsentResult consentResult = new ConsentResult();
        // Both stored values are read here so the dialog can preselect the current choice.
        consentResult.consentStatus = this.consentStorage.getConsentStatus();
        consentResult.analyticsConsent = this.consentStorage.isAnalyticsEnabled();

        // The consent dialog should/can only be shown once
        if (!dialogOnDisplay) {
            final ConsentDialogFragment fragment = new ConsentDialogFragment();
            // Pass a bundle that contains the user consent
            final Bundle bundle = new Bundle();
            bundle.putParcelable(ConsentDialogFragment.USER_CONSENT, consentResult);
            fragment.setArguments(bundle);
            // Make the dialog not cancelable
            fragment.setCancelable(false);
            // Show dialog
            fragment.showDialog(getSupportFragmentManager(), "dialog");
            // Cleared again in onConsentSelected and onConsentDismissed, and kept across
            // recreation through onSaveInstanceState.
            dialogOnDisplay = true;
        }
    }

    /**
     * Show an interstitial if one is loaded.
     * @return True if an interstitial is being displayed, false if not
     */
    public boolean tryShowInterstitial() {
        // Counts as loaded only when the interstitial exists and reports it loaded.
        if (this.interstitialAd != null) {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConsentSelected(ConsentResult result) {

        // The consent dialog is no longer displayed
        dialogOnDisplay = false;

        // Store the given result for ad purposes and for analytics
        this.consentStorage.setConsentStatus(result.consentStatus);
        this.consentStorage.setAnalyticsEnabled( result.analyticsConsent );

        // NO_ADS sends the user to the paid version and ends the process, so no ad or Analytics
        // setup follows this choice.
        if (result.consentStatus == EeaCountries.ConsentStatus.NO_ADS) {

            // Open the paid version in the Play Store
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.GDPR_PaidVersionPlayStoreLink)));
            startActivity(i);

            // Quit app
            finishAffinity();
            // Ends the whole process after finishing every activity of the task; no code after
            // this runs.
            System.exit(0);

        } else {

            // The choice was stored above first, because initializeAds reads it back from storage
            // to pick personalized or non-personalized requests.
            initializeAds();
            setAnalyticsEnabled(this.consentStorage.isAnalyticsEnabled());

        }
    }

    @Override
    public void onConsentDismissed() {
        // The consent dialog is no longer displayed
        dialogOnDisplay = false;

        // Quit the app if no consent was given
        if( !this.consentStorage.hasConsent() ) {
            // Quit app
            finishAffinity();
            // Cancel exits only when no PERSONALIZED_ADS or NON_PERSONALIZED_ADS choice is stored;
            // with an earlier choice the app keeps running with it.
            System.exit(0);
        }
    }

    /**
     * Asks for consent when the stored status is NO_ADS, UNKNOWN or null and the user is in a
     * listed country, chose NO_ADS before, or has no network country code. Other users get
     * personalized ads with Analytics on, stored without asking.
     */
    public void checkConsent() {
        // Load user consent from storage
        final boolean mustAskUser = (this.consentStorage.getConsentStatus() == EeaCountries.ConsentStatus.NO_ADS || this.consentStorage.getConsentStatus() == EeaCountries.ConsentStatus.UNKNOWN || this.consentStorage.getConsentStatus() == null);

        // If first time or NO_ADS selected
        if (mustAskUser) {

            // Check if user in one of the listed countries
            final String countryCode = this.consentStorage.getCountryCode();
            // Listed means a non-empty name for the upper-cased network code, e.g. "DE" maps to
            // "Germany"; a missing or empty name counts as not listed.
            final boolean isUserInEEA = (countryCode != null && EeaCountries.countryNames.get(countryCode) != null && EeaCountries.countryNames.get(countryCode).length() > 0);

            // Show the consent form if the user is in a listed country, chose NO_ADS before or no country code could be retrieved.
            // Otherwise store consent as personalized.
            if ((isUserInEEA || this.consentStorage.getConsentStatus() == EeaCountries.ConsentStatus.NO_ADS || countryCode == null || countryCode.trim().length() == 0)) {
                // An empty country code means the country is unknown, so the dialog is shown
                // instead of assuming personalized ads. Returning here leaves ad setup to
                // onConsentSelected.
                showConsentDialog();
                return;
            } else {
                // Stored so later launches with this status skip the whole check.
                this.consentStorage.setConsentStatus(EeaCountries.ConsentStatus.PERSONALIZED_ADS);
                this.consentStorage.setAnalyticsEnabled( true );
            }
        }

        // Consent has been given before or just now, so proceed with banner and interstitial
        initializeAds();
        setAnalyticsEnabled(this.consentStorage.isAnalyticsEnabled());
    }

    /**
     * Personalized requests carry no extras; non-personalized ones add "npa" = "1" as network
     * extras keyed by the AdMobAdapter class name.
     */
    public final PublisherAdRequest buildAdRequest( boolean personalizedAds ) {
        if (personalizedAds) {
            return new PublisherAdRequest.Builder().build();
        } else {
            // Request non-personalized ads
            final Bundle extras = new Bundle();
            extras.putString("npa", "1");
            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            return builder.build();
        }
    }

    /**
     * Does nothing unless PERSONALIZED_ADS or NON_PERSONALIZED_ADS is stored. Each call builds a
     * new banner request and a new interstitial, while SDK setup runs at most once per process.
     */
    public final void initializeAds() {

        // Only show ads if we were allowed to
        if (this.consentStorage.hasConsent()) {

            // Initialize the Mobile Ads SDK once
            final Context applicationContext = getApplicationContext();
            MobileAds.initialize(applicationContext);

            // Switch the personalization field of the Ad request
            final boolean personalizedAds = (this.consentStorage.getConsentStatus() == EeaCountries.ConsentStatus.PERSONALIZED_ADS);

            // Setup Banner/AdView
            if (this.adView != null) {
                final PublisherAdView adView = this.adView;
                final PublisherAdRequest adRequest = buildAdRequest( personalizedAds );
                adView.loadAd(adRequest);
                adView.setAdListener(new AdViewVisibilityListener(this, adView));
            }

            // Setup interstitial
            final PublisherAdRequest adRequest = buildAdRequest( personalizedAds );
            // A fresh interstitial per call, because its ad unit ID can be set only once per
            // instance.
            this.interstitialAd = new PublisherInterstitialAd(getApplicationContext());
            final String adUnitId;
            if (this.testMode) {
                adUnitId = getString(R.string.Ads_Interstitial_TEST);
            } else {
                adUnitId = getString(R.string.Ads_Interstitial);
            }
            this.interstitialAd.setAdUnitId(adUnitId);
            this.interstitialAd.loadAd(adRequest);
            // Its close listener finishes the activity.
            this.interstitialAd.setAdListener(new AdCloseListener(this));
        }
    }

    /**
     * Enables/disables Analytics collection.
     * @param analyticsEnabled True, if Analytics collection should be enabled.
     */
    public final void setAnalyticsEnabled(boolean analyticsEnabled) {

        // Test mode disables collection whatever the stored consent says.
        if( this.testMode || !analyticsEnabled ) {
            // Disable Analytics in test mode or without consent
            FirebaseAnalytics.getInstance( this ).setAnalyticsCollectionEnabled( false );
        } else {
            FirebaseAnalytics.getInstance( this ).setAnalyticsCollectionEnabled( true );
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any consent is read; subclasses must call super.onCreate before
        // checkConsent or showConsentDialog.
        this.consentStorage = new ConsentStorage( getApplicationContext() );
        // Get any information previously saved with onSaveInstanceState().
        if (savedInstanceState != null) {
            // Restored so a dialog brought back after recreation is not shown a second time.
            dialogOnDisplay = savedInstanceState.getBoolean("DIALOG_ON_DISPLAY");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state of the "dialogOnDisplay" flag.
        outState.putBoolean("DIALOG_ON_DISPLAY", dialogOnDisplay);
    }
}
