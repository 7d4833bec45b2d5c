/*
 * Finds an audio capture setup the device accepts by trying sample rates from highest to lowest,
 * mono before stereo and 16-bit before 8-bit PCM. Each candidate is checked twice: first by the
 * platform's minimum-buffer query, then by opening a real recorder and checking that it
 * initialized. The first candidate that passes wins, and only its rate and minimum buffer size are
 * returned. The channel and encoding are dropped. When no candidate passes, a fixed fallback is
 * returned without being probed.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioConfigFinder {
    public static final short[] channelConfigs = new short[]{
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.CHANNEL_IN_STEREO
    };

    public static final short[] audioFormats = new short[]{
            AudioFormat.ENCODING_PCM_16BIT,
            AudioFormat.ENCODING_PCM_8BIT
    };

    public static final int[] sampleRates = new int[]{
        48000, 44100, 22050, 16000, 11025, 8000, 1024
    };

    public static AudioConfig findConfig() {
        // Loop nesting sets the priority: 48000 Hz mono 16-bit is tried first, then 48000 Hz mono
        // 8-bit, then 48000 Hz stereo, and only after that 44100 Hz.
        for (int sampleRate : sampleRates) {
            for (short channelConfig : channelConfigs) {
                for (short audioFormat : audioFormats) {
                    int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                    // getMinBufferSize returns ERROR_BAD_VALUE when the platform rejects the
                    // parameters, so no recorder is built for them.
                    if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                        continue;
                    }
                    AudioRecord audioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, audioFormat, bufferSize);
                    // Any state but initialized means the device refused this combination.
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        audioRecord.release();
                        continue;
                    }
                    // The probe only tests the combination; recording opens its own recorder.
                    audioRecord.release();
                    // The minimum buffer size returned is the one computed for the winning channel
                    // and encoding, which the caller does not learn.
                    return new AudioConfig(sampleRate, bufferSize);
                }
            }
        }
        // no working configuration found, fall back to a default
        return new AudioConfig(22050, 1024);
    }
}
