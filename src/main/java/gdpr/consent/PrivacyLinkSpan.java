/*
 * A clickable text span that passes its URL to the dialog fragment's openUrl when tapped.
 */
package gdpr.consent;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyLinkSpan extends ClickableSpan {
    public final ConsentDialogFragment fragment;
    public final String url;

    public PrivacyLinkSpan(ConsentDialogFragment fragment, String url) {
        super();
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link styling from the superclass but removes the underline.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        fragment.openUrl( this.url );
    }
}
