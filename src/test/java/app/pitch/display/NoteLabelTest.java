/*
 * Checks three display rules with Robolectric: note labels at the edges of the range, raised
 * accidental signs, and bold history rows for strong results.
 */
package app.pitch.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.DetectorSettings;
import audio.NotationStyle;
import audio.PitchResult;
import ui.history.HistoryAdapter;
import ui.history.HistoryEntry;

@RunWith(RobolectricTestRunner.class)
public class NoteLabelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses standard names with sharps and sensitivity 20; the pitch text passed in is the
     * frequency with " Hz" appended.
     */
    private String label(float hz) {
        DetectorSettings settings = new DetectorSettings(20, NotationStyle.Standard, true);
        return new NoteLabel(context, new PitchResult(hz, 1f), settings, hz + " Hz").octaveLabel.toString();
    }

    private int raised(String text) {
        SpannableString label = new LabelFormatter(context).formatLabel(text);
        // Exactly one superscript span is expected, and its start is returned; for both A#4 and
        // Bb4 it is 1, the sign right after the letter.
        SuperscriptSpan[] spans = label.getSpans(0, text.length(), SuperscriptSpan.class);
        assertEquals(1, spans.length);
        return label.getSpanStart(spans[0]);
    }

    private boolean bold(HistoryAdapter adapter, float level) {
        // Each call inserts at position 0, so binding position 0 always shows the entry with the
        // given level.
        adapter.entries.add(0, new HistoryEntry("440.0 Hz", "A4", level, 49, 4, 10, "A"));
        HistoryAdapter.HistoryViewHolder holder =
                (HistoryAdapter.HistoryViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.noteText.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void labelsClampRaiseSignsAndBoldStrongRows() {
        assertEquals("A0", label(10f));
        assertEquals("-1", label(9000f));

        assertEquals(1, raised("A#4"));
        assertEquals(1, raised("Bb4"));

        HistoryAdapter adapter = new HistoryAdapter(context);
        // The bold cut-off lies between these two levels: 0.9 gives a bold note name, 0.85 does
        // not.
        assertTrue(bold(adapter, 0.9f));
        assertFalse(bold(adapter, 0.85f));
    }
}
