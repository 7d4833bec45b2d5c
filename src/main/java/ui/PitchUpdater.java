/*
 * Runs on the UI thread once per pitch result. It shows the frequency rounded to two decimals in
 * the pitch text. It then builds a NoteLabel from the result and the detector settings. Only when
 * the displayed note label changes does it update the note text and add a history row. That row
 * goes at the top of the history fragment's list, if the fragment and its adapter exist yet.
 */
package ui;

import android.text.SpannableString;

import com.noteidentification.pitchdetection.R;
import com.noteidentification.pitchdetection.main.MainActivity;

import audio.DetectorSettings;
import audio.PitchResult;
import app.pitch.display.NoteLabel;
import ui.history.HistoryAdapter;
import ui.history.HistoryEntry;
import ui.history.HistoryFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PitchUpdater implements Runnable {
  public final MainActivity activity;
  public final PitchResult pitch;
  public final DetectorSettings settings;
  @Override
  public final void run() {
    float frequency = pitch.frequency;
    // Formatting goes through the decimal string, so half-up rounding works on the printed value:
    // 261.625f becomes "261.63 Hz". Converting back to float drops trailing zeros, so 440.0f
    // becomes "440.0 Hz".
    String pitchStr =
        new BigDecimal(Float.toString(frequency)).setScale(2, RoundingMode.HALF_UP).floatValue()
            + " Hz";
    activity.binding.pitchText.setText(pitchStr);
    NoteLabel noteLabel = new NoteLabel(activity.getApplicationContext(), pitch, settings,
        pitchStr);
    SpannableString octaveLabel = noteLabel.octaveLabel;

    // Comparing with the text already shown means a held note adds one history row, not one for
    // each result.
    if (!activity.binding.noteText.getText().toString().equals(octaveLabel.toString())) {
      activity.binding.noteText.setText(octaveLabel);
      HistoryEntry displayResult =
          new HistoryEntry(noteLabel.pitchText, noteLabel.octaveLabel.toString(),
              noteLabel.pitch.level,
              noteLabel.result.semitone, noteLabel.result.octave,
              noteLabel.result.noteIndex, noteLabel.noteLabel.toString());
      HistoryFragment historyFragment =
          (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
      if (historyFragment != null) {
        HistoryAdapter adapter = historyFragment.adapter;
        if (adapter != null) {
          // Index 0 keeps the newest entry first, and the full refresh redraws the list.
          adapter.entries.add(0, displayResult);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  public PitchUpdater(MainActivity activity, PitchResult pitch,
      DetectorSettings settings) {
    this.activity = activity;
    this.pitch = pitch;
    this.settings = settings;
  }
}
