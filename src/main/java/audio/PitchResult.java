/*
 * Immutable pair of detected frequency and signal level, passed from queue to display.
 */
package audio;

public class PitchResult {
    public final float frequency;
    public final float level;

    public PitchResult(float frequency, float level) {
        this.frequency = frequency;
        this.level = level;
    }
}
