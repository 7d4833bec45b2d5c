/*
 * Holds the two styled forms of one note label: one with its octave number appended and one
 * without.
 */
package app.pitch.display;

import android.text.SpannableString;

public class LabelPair {
    public final SpannableString withOctave;
    public final SpannableString plain;

    public LabelPair(SpannableString withOctave, SpannableString plain) {
        this.withOctave = withOctave;
        this.plain = plain;
    }
}
