package gdpr.consent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * As the Consent dialog is shown from a DialogFragment,
 * this is necessary to pass information in a clean way.
 */
public class ConsentResult implements Parcelable {

    /**
     * Status of consent
     */
    public EeaCountries.ConsentStatus consentStatus = null;

    /**
     * Analytics consent
     */
    public boolean analyticsConsent;

    /**
     * consentStatus starts null, meaning no choice given; the dialog then leaves both radios
     * unchecked.
     */
    public ConsentResult() {
    }

    // --------------------------------------------------------------
    // Functions and variables that are only relevant for Parcelable
    // --------------------------------------------------------------


    /**
     * No special contents
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the consent status to the Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Consent status
        dest.writeInt(this.consentStatus == null ? -1 : this.consentStatus.ordinal());
        // Analytics consent
        dest.writeInt(this.analyticsConsent ? 1 : 0);

    }

    /**
     * Creates the ConsentResult object from the current
     * position of the Parcel given
     *
     * @param in Parcel with data from which we can create a
     *           ConsentResult
     */
    private ConsentResult(Parcel in) {

        // Get Consent Status
        int ordinal = in.readInt();
        // -1 marks null; any other value indexes ConsentStatus.values(), so writer and reader must
        // share the constant order, e.g. 1 reads back as NON_PERSONALIZED_ADS.
        this.consentStatus = (ordinal == -1 ? null : EeaCountries.ConsentStatus.values()[ordinal]);
        // Get Analytics consent
        this.analyticsConsent = in.readInt() == 1;

    }


    /**
     * Handles creation of new ConsentResult objects
     * from a Parcel
     */
    public static final Creator<ConsentResult> CREATOR =
            new Creator<ConsentResult>() {
                /**
                 * @param in - Get data from here and use it for populating a new ConsentResult object
                 * @return - A new ConsentResult
                 */
                @Override
                public ConsentResult createFromParcel(Parcel in) {
                    return new ConsentResult(in);
                }

                /**
                 * Delivers an array of ConsentResult objects
                 * @param size Size of the array
                 * @return - The array
                 */
                @Override
                public ConsentResult[] newArray(int size) {
                    return new ConsentResult[size];
                }
            };

}
