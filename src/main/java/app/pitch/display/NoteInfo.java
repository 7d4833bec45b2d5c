/*
 * Bundles the result of naming a detected pitch: its semitone number, its octave, its position
 * within the octave and both styled labels.
 */
package app.pitch.display;

public class NoteInfo {
    public final int semitone;
    public final int octave;
    public final int noteIndex;
    public final LabelPair labels;

    public NoteInfo(LabelPair labels, int semitone, int octave, int noteIndex) {
        this.semitone = semitone;
        this.octave = octave;
        this.noteIndex = noteIndex;
        this.labels = labels;
    }
}
