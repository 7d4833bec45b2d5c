package audio;

/**
 * Sensitivity is an integer percentage, divided by 100 in PitchPipeline.Settings.
 */
public class DetectorSettings {
    public final int sensitivity;
    public final NotationStyle notation;
    public final boolean enabled;

    public DetectorSettings(int sensitivity, NotationStyle notation, boolean enabled) {
        this.sensitivity = sensitivity;
        this.notation = notation;
        this.enabled = enabled;
    }
}
