/*
 * Keeps the user's ad consent status and Analytics consent in two private SharedPreferences files,
 * each read and written under a key equal to its file name, and reads the network country code.
 * The status is saved as the enum constant's name, so reads turn a missing or unrecognized name
 * into UNKNOWN. Writes use apply(), so later reads in the same process see the new value at once
 * while the disk write happens in the background.
 */
package gdpr.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class ConsentStorage {

    public final Context context;

    public ConsentStorage( Context context ) {
        this.context = context;
    }

    /**
     * Never returns null: with nothing stored, or a stored name such as "FOO" that matches no
     * constant (valueOf throws and the catch swallows it), the result stays UNKNOWN.
     */
    public EeaCountries.ConsentStatus getConsentStatus() {
        EeaCountries.ConsentStatus result = EeaCountries.ConsentStatus.UNKNOWN;
        String storedName = context.getSharedPreferences("PREF_CONSENT", Context.MODE_PRIVATE).getString("PREF_CONSENT", null);
        if (storedName == null) {
            return result;
        } else {
            try {
                result = EeaCountries.ConsentStatus.valueOf(storedName);
            } catch (Exception ignore) {
                // Unknown stored value: keep UNKNOWN
            }
            return result;
        }
    }

    public void setConsentStatus( EeaCountries.ConsentStatus status ) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_CONSENT", Context.MODE_PRIVATE).edit();
        // The status must not be null, because its name() is what gets stored.
        editor.putString("PREF_CONSENT", status.name());
        editor.apply();
    }

    /**
     * NO_ADS and UNKNOWN both count as no consent here.
     */
    public boolean hasConsent() {
        return (getConsentStatus() == EeaCountries.ConsentStatus.PERSONALIZED_ADS) || (getConsentStatus() == EeaCountries.ConsentStatus.NON_PERSONALIZED_ADS);
    }

    public boolean isAnalyticsEnabled() {
        // Reads false until a value has been stored.
        return this.context.getSharedPreferences("PREF_ANALYTICS", Context.MODE_PRIVATE).getBoolean("PREF_ANALYTICS", false);
    }

    public void setAnalyticsEnabled( boolean enabled ) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PREF_ANALYTICS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREF_ANALYTICS", enabled);
        editor.apply();
    }

    /**
     * Returns the country code of the network country.
     *
     * @return Upper-case ISO 3166-1 2-letter country code or an empty string
     */
    public final String getCountryCode() {
        // Stays empty when there is no TelephonyManager, so callers get either a code or an empty
        // string.
        String countryCode = "";
        // Try to get country code from TelephonyManager service
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            countryCode = tm.getNetworkCountryIso();
        }
        // Upper-case the country code if one is available
        return countryCode != null && countryCode.length() > 0 ? countryCode.toUpperCase() : countryCode;
    }
}
