/*
 * Immutable detector options; PitchPipeline divides sensitivity by 100 into its own Settings.
 */
package audio;

public class DetectorSettings {
    public final int sensitivity;
    public final NotationStyle notation;
    public final boolean sharps;

    public DetectorSettings(int sensitivity, NotationStyle notation, boolean sharps) {
        this.sensitivity = sensitivity;
        this.notation = notation;
        this.sharps = sharps;
    }
}
