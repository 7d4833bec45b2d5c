package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;
import be.tarsos.dsp.pitch.Yin;

/**
 * The detector side of PitchPipeline: on settings.thread it records from the microphone, finds
 * the pitch of each buffer with YIN and offers every pitched result to settings.queue, until
 * settings.stopped is set.
 */
public class Detector implements Runnable {
    public final SettingsHolder holder;

    public Detector(SettingsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PitchPipeline.Settings settings = holder.settings;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, settings.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, settings.bufferSize);
        // bufferSize is in bytes, two for each 16-bit sample.
        short[] samples = new short[settings.bufferSize / 2];
        float[] audio = new float[samples.length];
        settings.algorithm = PitchProcessor.PitchEstimationAlgorithm.YIN;
        // Yin is sized for samples.length, the length of every audio array handed to getPitch.
        settings.detector = new Yin(settings.sampleRate, samples.length, settings.sensitivity);
        recorder.startRecording();
        try {
            while (!settings.stopped) {
                // read gives 0 or a negative error code when nothing was read; both are skipped
                // and stopped is checked again.
                int read = recorder.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                for (int i = 0; i < read; i++) {
                    // Scales 16-bit samples into [-1, 1): -32768 gives -1.0, 16384 gives 0.5.
                    audio[i] = samples[i] / 32768f;
                }
                PitchDetectionResult result = settings.detector.getPitch(audio);
                if (result.isPitched()) {
                    settings.queue.offer(new PitchResult(result.getPitch(), result.getProbability()));
                }
            }
        } finally {
            // Also runs when the loop ends by an exception, so the microphone is released then
            // too.
            recorder.stop();
            recorder.release();
        }
    }
}
