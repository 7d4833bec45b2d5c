/*
 * Wraps one PitchPipeline.Settings reference in a final field.
 */
package audio;

public final class SettingsHolder {
    public final PitchPipeline.Settings settings;

    public SettingsHolder(PitchPipeline.Settings settings) {
        this.settings = settings;
    }
}
