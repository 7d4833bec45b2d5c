/*
 * Converts a detected frequency into display labels, all inside the constructor. The frequency is
 * snapped to the nearest value in FrequencyTable.frequencies, and that value is looked up in
 * FrequencyTable.semitones to get a semitone number. The number is split into an octave and a
 * position from 1 to 12. The position picks a string resource by notation style and by the sharp
 * or flat setting, and LabelFormatter styles that name both with and without the octave. Nothing
 * in the class recomputes result, octaveLabel or noteLabel after construction.
 */
package app.pitch.display;

import android.content.Context;
import android.text.SpannableString;

import com.noteidentification.pitchdetection.R;

import audio.DetectorSettings;
import audio.FrequencyTable;
import audio.NotationStyle;
import audio.PitchResult;

/**
 * Each instance describes one pitch reading. To show a new reading, construct a new NoteLabel,
 * because the fields are computed only in the constructor.
 */
public class NoteLabel {
    public final Context context;
    public final PitchResult pitch;
    public final DetectorSettings settings;
    public final String pitchText;

    /**
     * Carries the same two label objects as octaveLabel and noteLabel, plus the semitone, octave
     * and position, packed into one object for callers.
     */
    public NoteInfo result;

    /**
     * These are the same SpannableString objects held in result.labels, not copies, so setting a
     * span through one reference also changes what the other shows.
     */
    public SpannableString octaveLabel;
    public SpannableString noteLabel;

    public NoteLabel(Context context, PitchResult pitch, DetectorSettings settings, String pitchText) {
        this.context = context;
        this.pitch = pitch;
        this.settings = settings;
        this.pitchText = pitchText;

        // snap the detected frequency to the nearest entry of the frequency table
        double note = closestPitch(pitch.frequency, FrequencyTable.frequencies);

        // The key is the snapped value, not the raw frequency, so the lookup depends on
        // FrequencyTable.semitones having an entry for every value in FrequencyTable.frequencies.
        int semi = FrequencyTable.semitones.get(note);

        int octave;

        // Octaves are blocks of twelve semitones starting at 4, 16, 28 and so on. Any semitone of
        // 3 or less, including zero and negatives, falls into octave 0, and 100 or more gives -1.
        // For example, semi 39 is in octave 3, while semi 40 starts octave 4.
        if (semi <= 3) {
            octave = 0;
        } else if (semi <= 15) {
            octave = 1;
        } else if (semi <= 27) {
            octave = 2;
        } else if (semi <= 39) {
            octave = 3;
        } else if (semi <= 51) {
            octave = 4;
        } else if (semi <= 63) {
            octave = 5;
        } else if (semi <= 75) {
            octave = 6;
        } else if (semi <= 87) {
            octave = 7;
        } else if (semi <= 99) {
            octave = 8;
        } else {
            octave = -1;
        }

        // position of the note within its octave (1..12), -1 if out of range
        int relative = 0;

        // The position repeats every twelve semitones from 4: 4+12k maps to 1 and 15+12k maps to
        // 12, so semi 40 gives position 1 and semi 39 gives 12. Semitones 1 to 3 continue the
        // cycle downward as positions 10, 11 and 12, which keeps them aligned with the partial
        // octave 0.
        if (semi > 0) {
            switch (semi) {
                case 1:
                    relative = 10;
                    break;
                case 2:
                    relative = 11;
                    break;
                case 3:
                    relative = 12;
                    break;
                case 4:
                case 16:
                case 28:
                case 40:
                case 52:
                case 64:
                case 76:
                case 88:
                    relative = 1;
                    break;
                case 5:
                case 17:
                case 29:
                case 41:
                case 53:
                case 65:
                case 77:
                case 89:
                    relative = 2;
                    break;
                case 6:
                case 18:
                case 30:
                case 42:
                case 54:
                case 66:
                case 78:
                case 90:
                    relative = 3;
                    break;
                case 7:
                case 19:
                case 31:
                case 43:
                case 55:
                case 67:
                case 79:
                case 91:
                    relative = 4;
                    break;
                case 8:
                case 20:
                case 32:
                case 44:
                case 56:
                case 68:
                case 80:
                case 92:
                    relative = 5;
                    break;
                case 9:
                case 21:
                case 33:
                case 45:
                case 57:
                case 69:
                case 81:
                case 93:
                    relative = 6;
                    break;
                case 10:
                case 22:
                case 34:
                case 46:
                case 58:
                case 70:
                case 82:
                case 94:
                    relative = 7;
                    break;
                case 11:
                case 23:
                case 35:
                case 47:
                case 59:
                case 71:
                case 83:
                case 95:
                    relative = 8;
                    break;
                case 12:
                case 24:
                case 36:
                case 48:
                case 60:
                case 72:
                case 84:
                case 96:
                    relative = 9;
                    break;
                case 13:
                case 25:
                case 37:
                case 49:
                case 61:
                case 73:
                case 85:
                case 97:
                    relative = 10;
                    break;
                case 14:
                case 26:
                case 38:
                case 50:
                case 62:
                case 74:
                case 86:
                case 98:
                    relative = 11;
                    break;
                case 15:
                case 27:
                case 39:
                case 51:
                case 63:
                case 75:
                case 87:
                case 99:
                    relative = 12;
                    break;
                // Any semitone from 100 up lands here. Position -1 matches no resource below, so
                // the note name becomes empty.
                default:
                    relative = -1;
            }
        } else {
            // Zero and negative semitones all get position 9, the value semitone 0 would have if
            // the cycle from 1→10 continued downward. Negative values are not cycled any further.
            relative = 9;
        }

        LabelFormatter formatter = new LabelFormatter(this.context);

        String noteName;

        // Each notation style has two parallel sets of twelve string resources, the "s" set used
        // when settings.sharps is true and the "f" set otherwise; adding a position means adding
        // it to all six switches.
        if (settings.notation == NotationStyle.Solfege) {
            if (settings.sharps) {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.solfege_pitch1s); break;
                    case 2: noteName = this.context.getString(R.string.solfege_pitch2s); break;
                    case 3: noteName = this.context.getString(R.string.solfege_pitch3s); break;
                    case 4: noteName = this.context.getString(R.string.solfege_pitch4s); break;
                    case 5: noteName = this.context.getString(R.string.solfege_pitch5s); break;
                    case 6: noteName = this.context.getString(R.string.solfege_pitch6s); break;
                    case 7: noteName = this.context.getString(R.string.solfege_pitch7s); break;
                    case 8: noteName = this.context.getString(R.string.solfege_pitch8s); break;
                    case 9: noteName = this.context.getString(R.string.solfege_pitch9s); break;
                    case 10: noteName = this.context.getString(R.string.solfege_pitch10s); break;
                    case 11: noteName = this.context.getString(R.string.solfege_pitch11s); break;
                    case 12: noteName = this.context.getString(R.string.solfege_pitch12s); break;
                    // Only position -1 reaches these defaults, because the mapping above yields 1
                    // to 12 or -1. An empty name makes the octave label just the number, for
                    // example "-1" for semi 100.
                    default: noteName = "";
                }
            } else {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.solfege_pitch1f); break;
                    case 2: noteName = this.context.getString(R.string.solfege_pitch2f); break;
                    case 3: noteName = this.context.getString(R.string.solfege_pitch3f); break;
                    case 4: noteName = this.context.getString(R.string.solfege_pitch4f); break;
                    case 5: noteName = this.context.getString(R.string.solfege_pitch5f); break;
                    case 6: noteName = this.context.getString(R.string.solfege_pitch6f); break;
                    case 7: noteName = this.context.getString(R.string.solfege_pitch7f); break;
                    case 8: noteName = this.context.getString(R.string.solfege_pitch8f); break;
                    case 9: noteName = this.context.getString(R.string.solfege_pitch9f); break;
                    case 10: noteName = this.context.getString(R.string.solfege_pitch10f); break;
                    case 11: noteName = this.context.getString(R.string.solfege_pitch11f); break;
                    case 12: noteName = this.context.getString(R.string.solfege_pitch12f); break;
                    default: noteName = "";
                }
            }
        } else if (settings.notation == NotationStyle.StandardH) {
            if (settings.sharps) {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.standardh_pitch1s); break;
                    case 2: noteName = this.context.getString(R.string.standardh_pitch2s); break;
                    case 3: noteName = this.context.getString(R.string.standardh_pitch3s); break;
                    case 4: noteName = this.context.getString(R.string.standardh_pitch4s); break;
                    case 5: noteName = this.context.getString(R.string.standardh_pitch5s); break;
                    case 6: noteName = this.context.getString(R.string.standardh_pitch6s); break;
                    case 7: noteName = this.context.getString(R.string.standardh_pitch7s); break;
                    case 8: noteName = this.context.getString(R.string.standardh_pitch8s); break;
                    case 9: noteName = this.context.getString(R.string.standardh_pitch9s); break;
                    case 10: noteName = this.context.getString(R.string.standardh_pitch10s); break;
                    case 11: noteName = this.context.getString(R.string.standardh_pitch11s); break;
                    case 12: noteName = this.context.getString(R.string.standardh_pitch12s); break;
                    default: noteName = "";
                }
            } else {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.standardh_pitch1f); break;
                    case 2: noteName = this.context.getString(R.string.standardh_pitch2f); break;
                    case 3: noteName = this.context.getString(R.string.standardh_pitch3f); break;
                    case 4: noteName = this.context.getString(R.string.standardh_pitch4f); break;
                    case 5: noteName = this.context.getString(R.string.standardh_pitch5f); break;
                    case 6: noteName = this.context.getString(R.string.standardh_pitch6f); break;
                    case 7: noteName = this.context.getString(R.string.standardh_pitch7f); break;
                    case 8: noteName = this.context.getString(R.string.standardh_pitch8f); break;
                    case 9: noteName = this.context.getString(R.string.standardh_pitch9f); break;
                    case 10: noteName = this.context.getString(R.string.standardh_pitch10f); break;
                    case 11: noteName = this.context.getString(R.string.standardh_pitch11f); break;
                    case 12: noteName = this.context.getString(R.string.standardh_pitch12f); break;
                    default: noteName = "";
                }
            }
        } else {
            if (settings.sharps) {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.standard_pitch1s); break;
                    case 2: noteName = this.context.getString(R.string.standard_pitch2s); break;
                    case 3: noteName = this.context.getString(R.string.standard_pitch3s); break;
                    case 4: noteName = this.context.getString(R.string.standard_pitch4s); break;
                    case 5: noteName = this.context.getString(R.string.standard_pitch5s); break;
                    case 6: noteName = this.context.getString(R.string.standard_pitch6s); break;
                    case 7: noteName = this.context.getString(R.string.standard_pitch7s); break;
                    case 8: noteName = this.context.getString(R.string.standard_pitch8s); break;
                    case 9: noteName = this.context.getString(R.string.standard_pitch9s); break;
                    case 10: noteName = this.context.getString(R.string.standard_pitch10s); break;
                    case 11: noteName = this.context.getString(R.string.standard_pitch11s); break;
                    case 12: noteName = this.context.getString(R.string.standard_pitch12s); break;
                    default: noteName = "";
                }
            } else {
                switch (relative) {
                    case 1: noteName = this.context.getString(R.string.standard_pitch1f); break;
                    case 2: noteName = this.context.getString(R.string.standard_pitch2f); break;
                    case 3: noteName = this.context.getString(R.string.standard_pitch3f); break;
                    case 4: noteName = this.context.getString(R.string.standard_pitch4f); break;
                    case 5: noteName = this.context.getString(R.string.standard_pitch5f); break;
                    case 6: noteName = this.context.getString(R.string.standard_pitch6f); break;
                    case 7: noteName = this.context.getString(R.string.standard_pitch7f); break;
                    case 8: noteName = this.context.getString(R.string.standard_pitch8f); break;
                    case 9: noteName = this.context.getString(R.string.standard_pitch9f); break;
                    case 10: noteName = this.context.getString(R.string.standard_pitch10f); break;
                    case 11: noteName = this.context.getString(R.string.standard_pitch11f); break;
                    case 12: noteName = this.context.getString(R.string.standard_pitch12f); break;
                    default: noteName = "";
                }
            }
        }

        // The octave is appended as a decimal integer, so semi 40 in octave 4 gives the position-1
        // name followed by "4". Digits and the minus sign never match '#' or 'b', so formatLabel
        // styles only characters that come from the name.
        SpannableString withOctave = formatter.formatLabel(noteName + octave);
        // This is formatted separately rather than cut from withOctave, so each label carries its
        // own spans at its own indices.
        SpannableString plain = formatter.formatLabel(noteName);

        LabelPair label = new LabelPair(withOctave, plain);

        // The position is stored as noteIndex, so callers see -1 for semitones of 100 and above
        // and 9 for zero or negative ones.
        result = new NoteInfo(label, semi, octave, relative);

        octaveLabel = withOctave;
        noteLabel = plain;
    }

    /**
     * Runs a binary search for the table entry nearest to pitch. The range must be sorted
     * ascending and must not be empty: range[0] and the last element are read before any check,
     * and an empty array throws ArrayIndexOutOfBoundsException.
     */
    private double closestPitch(double pitch, double[] range) {
        double closest;
        int min = 0;
        int max = range.length;

        // Readings below the first entry or above the last clamp to that end value, so the search
        // loop only runs when pitch lies strictly inside the table's span.
        if (pitch <= range[0]) {
            closest = range[0];
        } else if (pitch >= range[range.length - 1]) {
            closest = range[range.length - 1];
        } else {
            int mid = 0;

            // max is exclusive, so the live window is range[min..max-1]. Each pass either returns
            // or shrinks the window, by moving max down to mid or min up past mid.
            while (min < max) {
                mid = (min + max) / 2;

                if (range[mid] == pitch) {
                    return range[mid];
                } else if (pitch < range[mid]) {
                    // Once pitch sits between two neighbours the answer must be one of them, so
                    // the loop does not narrow any further.
                    if (mid > 0 && pitch > range[mid - 1]) {
                        // The same tie rule applies as in the branch below: equal distances pick
                        // range[mid], the higher neighbour. For example, pitch 150 in {100, 200,
                        // 300} returns 200.
                        return (pitch - range[mid - 1] >= range[mid] - pitch) ? range[mid] : range[mid - 1];
                    }

                    max = mid;
                } else {
                    if (mid < range.length - 1 && pitch < range[mid + 1]) {
                        // Distances are compared with >=, so an exact midpoint goes to the higher
                        // entry. With range {100, 200, 300} and pitch 240, mid is 1 and pitch lies
                        // above 200 and below 300; 40 >= 60 is false, so 200 is returned. Pitch
                        // 250 gives 50 >= 50, so 300 is returned.
                        return (pitch - range[mid] >= range[mid + 1] - pitch) ? range[mid + 1] : range [mid];
                    }

                    // mid itself is left out of the next window, because pitch is above range[mid]
                    // and the neighbour check has just failed.
                    min = mid + 1;
                }
            }

            // This is the fallback for a loop that ends without returning; it yields the last
            // midpoint examined.
            closest = range[mid];
        }

        return closest;
    }
}
