/*
 * Runs the main screen against a fake microphone whose samples are a sine wave at the current
 * tone. It checks what the screen shows once that sound is heard: the note and pitch text, history
 * rows, the permission flow, and note names for sharps, flats and other languages. Each check
 * plays a tone and polls the main looper until the note text changes or a timeout passes.
 */
package com.noteidentification.pitchdetection.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.noteidentification.pitchdetection.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import ui.history.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    /** The tone the microphone hears, in Hz; 0 is silence. */
    private volatile double tone;
    private ActivityController<MainActivity> controller;

    @Before
    public void microphone() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read fills the buffer from a running sample counter, so the wave stays continuous
        // from one buffer to the next. The amplitude 12000 stays inside the 16-bit range, and a
        // tone of 0 gives all zeros.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * tone * sample / record.getSampleRate()));
                }
                // Sleeping 10 ms per read paces the detector loop, which reads again at once after
                // each buffer.
                SystemClock.sleep(10);
                return size;
            }
        });
    }

    @After
    public void stop() {
        if (controller != null) {
            // Pausing runs onPause, which stops listening before the next test.
            controller.pause();
        }
        ShadowAudioRecord.clearSource();
    }

    private MainActivity start() {
        // Silence starts with the first read, so no tone left over from an earlier test is heard.
        tone = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Plays hz and returns the note shown once it changes, or after wait ms without a change. */
    private String noteAfter(MainActivity activity, double hz, long wait) {
        tone = hz;
        String before = activity.binding.noteText.getText().toString();
        // The deadline is in wall-clock time. Idling the main looper each round runs posted UI
        // work so the note text can change.
        long end = System.currentTimeMillis() + wait;
        String note = before;
        while (note.equals(before) && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            note = activity.binding.noteText.getText().toString();
        }
        return note;
    }

    private int historySize(MainActivity activity) {
        return ((HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).adapter.getItemCount();
    }

    @Test
    public void toneShowsItsNoteAndFillsTheHistory() {
        MainActivity activity = start();
        // Silence gives no pitched result, so after a second the note and pitch texts are still
        // empty and no row is added.
        assertEquals("", noteAfter(activity, 0, 1000));
        assertEquals("", activity.binding.pitchText.getText().toString());
        assertEquals(0, historySize(activity));

        assertEquals("A4", noteAfter(activity, 440, 10000));
        String pitch = activity.binding.pitchText.getText().toString();
        System.out.println("Screen: " + String.join(" | ", activity.binding.titleText.getText(),
                activity.binding.noteText.getText(), pitch, activity.binding.toggle.getText(), activity.binding.button.getText()));
        // The estimate may land just under or over 440, so either 439.x or 440.x Hz is accepted.
        assertTrue(pitch, pitch.matches("4(39|40)\\.\\d+ Hz"));
        assertEquals(1, historySize(activity));

        assertEquals("C4", noteAfter(activity, 261.63, 10000));
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals("C4", history.adapter.entries.get(0).noteName);
        // Playing the same note again leaves the text unchanged, so this waits the full second,
        // and no second C4 row appears.
        assertEquals("C4", noteAfter(activity, 261.63, 1000));
        assertEquals(2, historySize(activity));
    }

    @Test
    public void asksForTheMicrophoneAndListensOnceAllowed() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        // With the permission denied, onResume requests it instead of starting, so there is no
        // pipeline yet.
        assertNull(activity.pipeline);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("A4", noteAfter(activity, 440, 10000));
    }

    @Test
    public void notesAreNamedInTheLanguagesNotationWithSharpsOrFlats() {
        MainActivity activity = start();
        assertEquals("A#4", noteAfter(activity, 466.16, 10000));
        // Unchecking the toggle restarts listening with flat names, so the same 466.16 Hz becomes
        // Bb4 instead of A#4.
        activity.binding.toggle.setChecked(false);
        assertEquals("Bb4", noteAfter(activity, 466.16, 10000));
        // Each start() replaces controller, so the old screen is paused first; otherwise @After
        // would pause only the last one.
        controller.pause();

        // The notation comes from a string resource, so a German locale names 493.88 Hz H4 and a
        // French one names 261.63 Hz Do4.
        RuntimeEnvironment.setQualifiers("de");
        assertEquals("H4", noteAfter(start(), 493.88, 10000));
        controller.pause();
        RuntimeEnvironment.setQualifiers("fr");
        assertEquals("Do4", noteAfter(start(), 261.63, 10000));
    }
}
