/*
 * Holds the two-letter country codes whose users are shown the consent form, and the consent
 * states the dialog and storage pass around. A code counts as listed when its lookup returns a
 * non-empty name.
 */
package gdpr.consent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys are upper case, matching the upper-cased result of ConsentStorage.getCountryCode, so a
 * lower-case code such as "de" would not be found.
 */
public class EeaCountries {

    // Countries for which the consent form is shown
    // With the format: 2 letter country code --> Full country name
    public static final Map<String,String> countryNames =
        new HashMap<String, String>() {{
            // The map is an anonymous HashMap subclass filled by an instance initializer, so all
            // entries are present as soon as the class loads.
            put("AT", "Austria");
            put("AZ", "Azerbaijan");
            put("BA", "Bosnia-Herzegovina");
            put("BE", "Belgium");
            put("BG", "Bulgaria");
            put("BY", "Belarus");
            put("CH", "Switzerland");
            put("CS", "Serbia and Montenegro");
            put("CY", "Cyprus");
            put("CZ", "Czech Republic");
            put("DE", "Germany");
            put("DK", "Denmark");
            put("EE", "Estonia");
            put("ES", "Spain");
            put("FI", "Finland");
            put("FR", "France");
            put("GI", "Gibraltar");
            put("GR", "Greece");
            put("HR", "Croatia");
            put("HU", "Hungary");
            put("IE", "Ireland, Republic of");
            put("IS", "Iceland");
            put("IT", "Italy");
            put("KZ", "Kazakhstan");
            put("LI", "Liechtenstein");
            put("LT", "Lithuania");
            put("LU", "Luxembourg");
            put("LV", "Latvia");
            put("MC", "Monaco");
            put("MD", "Moldova");
            put("MK", "Macedonia");
            put("NL", "Netherlands");
            put("NO", "Norway");
            put("PL", "Poland");
            put("PT", "Portugal");
            put("RO", "Romania");
            put("SE", "Sweden");
            put("SI", "Slovenia");
            put("SK", "Slovak Republic");
            put("TR", "Turkey");
            put("UA", "Ukraine");
            put("UZ", "Uzbekistan");
    }};


    /**
     * ConsentStorage saves these by name, so renaming a constant makes an old stored value read
     * back as UNKNOWN; ConsentResult parcels them by ordinal, with -1 for null.
     */
    public enum ConsentStatus {
        PERSONALIZED_ADS,
        NON_PERSONALIZED_ADS,
        NO_ADS,
        UNKNOWN
    }

}
