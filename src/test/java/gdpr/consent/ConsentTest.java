/*
 * Drives the consent flow of the main screen under Robolectric, choosing the country through the
 * telephony network country code. The tests check when the consent dialog appears, what Confirm
 * and Cancel do, and the stored status. They also check the npa extra on banner and interstitial
 * requests, the analytics collection flag, and the back button's interstitial. The ad and
 * analytics classes record their last request or flag in public fields that the tests read.
 */
package gdpr.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.noteidentification.pitchdetection.R;
import com.noteidentification.pitchdetection.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Before
    public void noDialogYet() {
        // A static field keeps its value from one test to the next, so it is cleared first.
        ConsentDialogFragment.dialogShowing = false;
    }

    @After
    public void noExitTrap() {
        // Removes the exit trap that the cancel test installs.
        System.setSecurityManager(null);
    }

    private MainActivity start(String country) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkCountryIso(country);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during startup, such as the ad load callbacks the ad views post.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConsentDialogFragment dialog(MainActivity activity) {
        ConsentDialogFragment fragment =
                (ConsentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // A fragment whose dialog is no longer showing counts as no dialog.
        return fragment != null && fragment.alertDialog.isShowing() ? fragment : null;
    }

    private static void click(ConsentDialogFragment dialog, int id) {
        dialog.alertDialog.findViewById(id).performClick();
        idle();
    }

    private static String npa(PublisherAdRequest request) {
        Bundle extras = request.networkExtras.getBundle(AdMobAdapter.class.getName());
        // This is null when the request has no AdMob extras bundle.
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void firstStartAsksInListedCountriesAndWithoutCountryOnly() {
        // An empty or missing country also brings up the dialog, like a listed one. Each dialog
        // starts with neither choice made and is dismissed before the next start.
        for (String country : new String[]{"de", "", null}) {
            ConsentDialogFragment dialog = dialog(start(country));
            assertNotNull(country, dialog);
            assertFalse(dialog.personalizedRadio.isChecked());
            assertFalse(dialog.nonPersonalizedRadio.isChecked());
            dialog.alertDialog.dismiss();
            idle();
        }

        MainActivity activity = start("us");
        assertNull(dialog(activity));
        // Outside the list, no dialog is shown, personalized ads with analytics are stored, and
        // both requests carry no network extras.
        assertEquals(EeaCountries.ConsentStatus.PERSONALIZED_ADS, activity.consentStorage.getConsentStatus());
        assertTrue(activity.consentStorage.isAnalyticsEnabled());
        assertTrue(activity.adView.lastRequest.networkExtras.isEmpty());
        assertTrue(activity.interstitialAd.lastRequest.networkExtras.isEmpty());
    }

    @Test
    public void confirmNeedsAChoiceThenSetsUpNonPersonalizedAdsAndAnalytics() {
        MainActivity activity = start("de");
        ConsentDialogFragment dialog = dialog(activity);
        click(dialog, R.id.buttonConfirm);
        // Confirm without a choice only shows a toast; the dialog stays open.
        assertEquals(activity.getString(R.string.GDPR_MissingSelection), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.alertDialog.isShowing());

        TextView notice = dialog.alertDialog.findViewById(R.id.tvNotice);
        Spanned text = (Spanned) notice.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The notice has a clickable span over the link text; clicking it starts an activity whose
        // data is the website string.
        assertEquals(activity.getString(R.string.GDPR_TechProvider_GoogleClickableLink),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(notice);
        assertEquals(activity.getString(R.string.GDPR_TechProvider_GoogleWebsite),
                shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.nonPersonalizedRadio.setChecked(true);
        dialog.analyticsCheckBox.setChecked(true);
        // Before a choice the banner is hidden; a confirmed choice makes it visible.
        assertEquals(View.GONE, activity.adView.getVisibility());
        click(dialog, R.id.buttonConfirm);
        assertFalse(dialog.alertDialog.isShowing());
        assertEquals(EeaCountries.ConsentStatus.NON_PERSONALIZED_ADS, activity.consentStorage.getConsentStatus());
        assertNotNull(MobileAds.initializedWith);
        // Non-personalized ads put npa set to 1 into both the banner request and the interstitial
        // request.
        assertEquals("1", npa(activity.adView.lastRequest));
        assertEquals("1", npa(activity.interstitialAd.lastRequest));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(Boolean.TRUE, FirebaseAnalytics.getInstance(activity).collectionEnabled);
    }

    @Test
    public void cancelQuitsWithoutStoredChoiceAndKeepsRunningWithOne() {
        MainActivity activity = start("de");
        // System.exit is turned into a SecurityException so the test can see the exit and its
        // status. Every other permission check passes, so @After can remove the manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            click(dialog(activity), R.id.buttonCancel);
            // Reached only if Cancel returned without exiting; an AssertionError is not caught
            // below.
            throw new AssertionError("Cancel did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        assertTrue(activity.isFinishing());

        activity = start("us");
        activity.binding.button.performClick();
        idle();
        // With a stored choice, Cancel just closes the dialog and keeps the status.
        click(dialog(activity), R.id.buttonCancel);
        assertFalse(activity.isFinishing());
        assertEquals(EeaCountries.ConsentStatus.PERSONALIZED_ADS, activity.consentStorage.getConsentStatus());
    }

    @Test
    public void buttonReopensTheDialogWithTheStoredChoiceAndANewChoiceReplacesIt() {
        MainActivity activity = start("us");
        activity.binding.button.performClick();
        idle();
        ConsentDialogFragment dialog = dialog(activity);
        // The reopened dialog shows the stored choice: personalized ads and analytics.
        assertTrue(dialog.personalizedRadio.isChecked());
        assertTrue(dialog.analyticsCheckBox.isChecked());

        dialog.nonPersonalizedRadio.setChecked(true);
        click(dialog, R.id.buttonConfirm);
        // A new choice replaces the stored one and is used in the following ad requests.
        assertEquals(EeaCountries.ConsentStatus.NON_PERSONALIZED_ADS, activity.consentStorage.getConsentStatus());
        assertEquals("1", npa(activity.adView.lastRequest));
        assertEquals("1", npa(activity.interstitialAd.lastRequest));
    }

    @Test
    public void backShowsALoadedInterstitialWhoseCloseFinishesTheScreen() {
        MainActivity activity = start("de");
        // Before consent there is no interstitial, so back finishes the screen at once.
        assertNull(activity.interstitialAd);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = start("us");
        assertTrue(activity.interstitialAd.isLoaded());
        // The interstitial loaded during start; showing it here closes it at once, and the close
        // finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.interstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analyticsFollowsTheStoredChoice() {
        MainActivity activity = start("de");
        ConsentDialogFragment dialog = dialog(activity);
        dialog.personalizedRadio.setChecked(true);
        click(dialog, R.id.buttonConfirm);
        // Analytics left unchecked is stored as off and turns Firebase collection off.
        assertFalse(activity.consentStorage.isAnalyticsEnabled());
        assertEquals(Boolean.FALSE, FirebaseAnalytics.getInstance(activity).collectionEnabled);
    }
}
