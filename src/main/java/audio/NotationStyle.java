/*
 * Three note-naming styles, carried to the UI through DetectorSettings.notation.
 */
package audio;

public enum NotationStyle {
    Solfege,
    Standard,
    StandardH
}
