package gdpr.consent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.noteidentification.pitchdetection.R;

import java.util.Locale;

/**
 * Dialog that collects the ad personalization and Analytics choices and reports them to the host
 * activity through ConsentListener.
 */
public class ConsentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it spans every instance in the process: while true, showDialog adds nothing.
     * Cleared only in onDismiss.
     */
    public static boolean dialogShowing = false;

    public AlertDialog alertDialog;

    public ConsentResult consentData;
    public RadioButton personalizedRadio;
    public RadioButton nonPersonalizedRadio;
    public CheckBox analyticsCheckBox;
    public ConsentListener listener;

    @Override
    public void onClick(View view) {

        // Don't provide the consent, just terminate the dialog
        if (listener == null) {
            // Without a listener the click is ignored and the dialog stays open.
            return;
        }

        // Collect ads consent details from radio button
        EeaCountries.ConsentStatus consentStatus = EeaCountries.ConsentStatus.UNKNOWN; // Assume UNKNOWN
        // Confirm needs a radio button checked; the Analytics checkbox alone is not enough.
        if (view.getId() == R.id.buttonConfirm) {
            // Collect ads consent details from radio button
            if (personalizedRadio.isChecked()) {
                // Personalized Ad settings
                consentStatus = EeaCountries.ConsentStatus.PERSONALIZED_ADS;
            } else if (nonPersonalizedRadio.isChecked()) {
                // Non-personalized Ad settings
                consentStatus = EeaCountries.ConsentStatus.NON_PERSONALIZED_ADS;
            }

            // Collect analytics consent
            boolean analyticsConsent = analyticsCheckBox.isChecked();

            // Analyze result
            if( consentStatus == EeaCountries.ConsentStatus.UNKNOWN ) {
                // No option selected
                Toast.makeText(getActivity(), getString(R.string.GDPR_MissingSelection), Toast.LENGTH_SHORT).show();
                // Returning here keeps the dialog open so the user can still choose.
                return;

            } else {
                // Consent status was set

                final ConsentResult consentResult = new ConsentResult();
                consentResult.consentStatus = consentStatus;
                consentResult.analyticsConsent = analyticsConsent;

                alertDialog.dismiss();
                // Only PERSONALIZED_ADS or NON_PERSONALIZED_ADS ever reach the listener from this
                // dialog.
                listener.onConsentSelected(consentResult);
            }
        }

        // Not part of the GDPR dialog.
        if (view.getId() == R.id.buttonCancel) {
            // Cancel passes no result; the activity decides whether to exit.
            alertDialog.dismiss();
            listener.onConsentDismissed();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Grab the consent setting that was passed when creating from calling activity
        final Bundle args = this.getArguments();
        if (args != null) {
            // Arguments holding USER_CONSENT are required, since consentData is read below.
            consentData = args.getParcelable(USER_CONSENT);
        }

        // The hosting activity receives the result
        listener = (ConsentListener) getActivity();

        // Set up views
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_consent, null);
        alertDialog = new AlertDialog.Builder( requireContext(), R.style.AlertDialogConsent).create();

        // Set contents
        alertDialog.setView(view);

        // Collect data
        personalizedRadio = view.findViewById(R.id.rbtnPersonal);
        nonPersonalizedRadio = view.findViewById(R.id.rbtnNonPersonal);
        analyticsCheckBox = view.findViewById(R.id.chkAnalytics);
        // A null status leaves both radios unchecked, so the user must choose explicitly.
        if (consentData.consentStatus != null) {
            // only set if current value was provided
            personalizedRadio.setChecked( consentData.consentStatus == EeaCountries.ConsentStatus.PERSONALIZED_ADS );
            nonPersonalizedRadio.setChecked( consentData.consentStatus == EeaCountries.ConsentStatus.NON_PERSONALIZED_ADS );
        }
        analyticsCheckBox.setChecked( consentData.analyticsConsent );

        // Assign the listener to the button
        view.findViewById(R.id.buttonCancel).setOnClickListener(this);
        view.findViewById(R.id.buttonConfirm).setOnClickListener(this);

        // Prohibit canceling the dialog
        setCancelable(false);

        // Set the link color of the notice text
        TextView tvGDPRNotice = view.findViewById(R.id.tvNotice);
        tvGDPRNotice.setLinkTextColor(getContext().getColor(R.color.colorLinkText));

        // Make URL texts clickable
        final String clickableString = getString(R.string.GDPR_TechProvider_GoogleClickableLink);
        final String link = getString(R.string.GDPR_TechProvider_GoogleWebsite);
        final String labelText = tvGDPRNotice.getText().toString();
        final SpannableString spannableString = new SpannableString(labelText);

        // Lower-case both texts to find the link case-insensitively
        final String lowerClickable = clickableString.toLowerCase(Locale.getDefault());
        final String lowerLabel = labelText.toLowerCase(Locale.getDefault());

        // Find the start and end index of the url
        final int start = lowerLabel.indexOf(lowerClickable);
        // If the link text is not in the notice, the notice stays plain text without a link.
        if (start != -1) {
            // Matching is case-insensitive; e.g. link text found at index 10 with length 6 gives a
            // span from 10 to 16, end exclusive.
            final int end = start + lowerClickable.length();
            spannableString.setSpan(new PrivacyLinkSpan(this, link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGDPRNotice.setText(spannableString);
            tvGDPRNotice.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return alertDialog;
    }

    /**
     * Opens targetUrl through the host activity; throws IllegalStateException when the fragment is
     * not attached.
     */
    public void openUrl( String targetUrl ) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse( targetUrl ));
        // Start the activity through the fragment's host
        startActivity(i);
    }

    /**
     * Shows the dialog unless a consent dialog is already showing
     *
     * @param manager Manager to put this dialog fragment on
     * @param tag     Fragment tag
     */
    public void showDialog(FragmentManager manager, String tag) {
        // Guarded by the static flag, so no second consent fragment is added while one is showing.
        if (!dialogShowing) {
            // Show dialog fragment
            show(manager, tag);
            // Remember that a consent dialog is showing
            dialogShowing = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared on every dismissal, after Confirm as well as after Cancel.
        dialogShowing = false;
        super.onDismiss(dialog);
    }

    //***************************
    // Consent listener that must be implemented by the activity where the dialog with
    // this fragment is attached
    //***************************

    public interface ConsentListener {
        /**
         * Called after the dialog is dismissed, with the ad choice and the Analytics choice.
         */
        void onConsentSelected(ConsentResult result);

        /**
         * Called after Cancel; no consent data is passed.
         */
        void onConsentDismissed();
    }

    /**
     * Bundle key of the passed consent
     */
    static final String USER_CONSENT = "USER_CONSENT";

}
