package audio;

import java.util.HashMap;
import java.util.Map;

/**
 * Equal-tempered semitones 1 (A0) to 108: f(s) = 440 * 2^((s - 49) / 12), so 40 is C4 and 49 is
 * A4 = 440 Hz. frequencies is ascending; semitones maps each of its values back to s.
 */
public class FrequencyTable {
    public static final double[] frequencies = new double[108];
    public static final Map<Double, Integer> semitones = new HashMap<>();

    static {
        for (int s = 1; s <= frequencies.length; s++) {
            frequencies[s - 1] = 440 * Math.pow(2, (s - 49) / 12.0);
            // Keys are the exact computed doubles, so a lookup must use the same value, e.g. 440.0
            // for s = 49.
            semitones.put(frequencies[s - 1], s);
        }
    }
}
