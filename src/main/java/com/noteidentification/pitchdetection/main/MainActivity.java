/*
 * Shows the current note, its pitch and a history list, and keeps a pitch pipeline running only
 * while the screen is resumed and microphone access is granted. onCreate binds the views, adds the
 * history fragment, wires the consent button and the sharp/flat toggle, then checks consent.
 * onResume or a granted permission request calls startListening, which builds the pipeline from
 * the device audio config and resource settings and starts its thread and a Detector thread.
 * onPause calls stopListening, which stops the pipeline and clears the field.
 */
package com.noteidentification.pitchdetection.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.noteidentification.pitchdetection.R;

import audio.AudioConfig;
import audio.AudioConfigFinder;
import audio.Detector;
import audio.DetectorSettings;
import audio.NotationStyle;
import audio.PitchPipeline;
import audio.SettingsHolder;
import audio.UiHost;
import binding.MainBinding;
import gdpr.consent.ConsentBaseActivity;
import ui.history.HistoryFragment;

/**
 * The main screen: the current note and pitch, the history of notes, the banner and the button
 * that lets the user change their consent. It listens to the microphone while it is in front.
 */
public class MainActivity extends ConsentBaseActivity implements UiHost {
    public MainBinding binding;
    public PitchPipeline pipeline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = new MainBinding(
                findViewById(R.id.rootView),
                findViewById(R.id.adView),
                findViewById(R.id.button),
                findViewById(R.id.frameLayout),
                findViewById(R.id.toggle),
                findViewById(R.id.titleText),
                findViewById(R.id.noteText),
                findViewById(R.id.pitchText));
        adView = binding.adView;
        // Only on a fresh start: after recreation the fragment manager restores the history
        // fragment, so adding it here would stack a second one. commitNow makes the fragment
        // findable as soon as onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, new HistoryFragment())
                    .commitNow();
        }
        binding.button.setOnClickListener(v -> showConsentDialog());
        // The toggle picks sharp or flat names, so listening restarts with the new value.
        binding.toggle.setOnCheckedChangeListener((toggle, checked) -> {
            // Only while listening; a paused screen picks up the toggle's value on its next start.
            if (pipeline != null) {
                stopListening();
                startListening();
            }
        });
        checkConsent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first result decides; a denial leaves the
        // pipeline null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopListening();
    }

    private void startListening() {
        // onResume and the permission callback can both reach here, so an existing pipeline is
        // kept rather than replaced.
        if (pipeline != null) {
            return;
        }
        AudioConfig config = AudioConfigFinder.findConfig();
        DetectorSettings settings = new DetectorSettings(getResources().getInteger(R.integer.sensitivity),
                NotationStyle.valueOf(getString(R.string.notation)), binding.toggle.isChecked());
        pipeline = new PitchPipeline(this, config.sampleRate, config.bufferSize, settings);
        // The Detector reads the pipeline's own settings object, so both threads share the same
        // settings, queue and stop flag.
        pipeline.settings.thread = new Thread(new Detector(new SettingsHolder(pipeline.settings)));
        pipeline.thread.start();
        pipeline.settings.thread.start();
    }

    private void stopListening() {
        if (pipeline != null) {
            pipeline.stop();
            // Clearing the field lets startListening build a new pipeline on the next resume.
            pipeline = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A shown interstitial finishes the screen when it is closed (AdCloseListener).
        if (!tryShowInterstitial()) {
            super.onBackPressed();
        }
    }
}
