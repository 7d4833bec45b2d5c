/*
 * Turns a plain note label into styled text by wrapping it in a SpannableString and marking single
 * characters with a superscript span and an 80% size span; the characters themselves are never
 * changed, only styled.
 */
package app.pitch.display;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class LabelFormatter {
    public final Context context;

    public LabelFormatter(Context context) {
        this.context = context;
    }

    // raises and shrinks the first sharp or flat sign
    public final SpannableString formatLabel(String s) {
        SpannableString spannedString = new SpannableString(s);

        // The two checks run independently, so a label holding both signs gets both characters
        // styled. Later occurrences of either sign stay plain, and a lowercase b anywhere in the
        // text counts as a flat.
        if (s.contains("#")) {
            int start = s.indexOf("#");
            int end = start + 1;

            spannedString.setSpan(
                    new SuperscriptSpan(), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannedString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (s.contains("b")) {
            int start = s.indexOf("b");
            int end = start + 1;

            spannedString.setSpan(
                    new SuperscriptSpan(), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannedString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedString;
    }
}
