package ui.history;

/**
 * One history row; semitone, octave, note index and note name without octave are accepted but
 * not stored.
 */
public class HistoryEntry {
  public String pitch;
  public String noteName;

  public final float strength;

  /**
   * PitchUpdater fills pitch with the pitch text in Hz and noteName with the note name and
   * octave.
   */
  public HistoryEntry(String pitch, String noteName, float strength,
                      int semitone, int octave,
                      int noteIndex, String noteWithoutOctave) {
    this.pitch = pitch;
    this.noteName = noteName;
    this.strength = strength;
  }
}
