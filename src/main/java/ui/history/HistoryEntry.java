package ui.history;

/**
 * One history row; semitone, octave, note index and pitch string are accepted but not stored.
 */
public class HistoryEntry {
  public String pitch;
  public String noteName;

  public final float strength;

  /**
   * Parameter names differ from how PitchUpdater fills them: pitch receives the note name,
   * noteName the octave label.
   */
  public HistoryEntry(String pitch, String noteName, float strength,
                      int semitone, int octave,
                      int noteIndex, String pitchStr) {
    this.pitch = pitch;
    this.noteName = noteName;
    this.strength = strength;
  }
}
