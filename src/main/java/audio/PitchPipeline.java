/*
 * Connects pitch results to the screen through a bounded queue. The constructor builds a Settings
 * object, which holds the queue plus the rate, buffer and scaled sensitivity for whatever produces
 * results. It also builds a Consumer that reads from the same queue and a Thread wrapping that
 * Consumer. The constructor does not start the thread. The Consumer turns each result into a
 * PitchUpdater run on the UI thread, which needs the host to be a MainActivity. stop() sets the
 * stop flags on both sides.
 */
package audio;

import be.tarsos.dsp.pitch.PitchDetector;
import be.tarsos.dsp.pitch.PitchProcessor;
import com.noteidentification.pitchdetection.main.MainActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import ui.PitchUpdater;

public class PitchPipeline implements Listener {
    public final Settings settings;

    public final Consumer consumer;

    public final Thread thread;

    public PitchPipeline(UiHost host,
                         int sampleRate,
                         int bufferSize,
                         DetectorSettings settings) {
        // Capacity 1024 bounds how many results can wait for the consumer; the producer side and
        // the consumer share this one queue.
        BlockingQueue<PitchResult> queue = new ArrayBlockingQueue<>(1024);

        this.settings = new Settings(
                queue,
                sampleRate,
                bufferSize,
                settings.sensitivity);

        this.consumer = new Consumer(queue, host, settings);

        this.thread = new Thread(this.consumer);
    }

    public void stop() {
        // Both flags are volatile so other threads see them. The consumer checks its flag only
        // between takes, so while it waits on an empty queue it ends only after one more result or
        // an interrupt.
        consumer.stopRequested = true;
        settings.stopped = true;
    }

    public static class Consumer implements Runnable {
        public final BlockingQueue<PitchResult> queue;
        public final UiHost host;
        public final DetectorSettings settings;
        public volatile boolean stopRequested = false;
        public Consumer(BlockingQueue<PitchResult> queue,
                 UiHost host,
                 DetectorSettings settings) {
            this.queue = queue;
            this.host = host;
            this.settings = settings;
        }

        @Override
        public void run() {
            try {
                while (!stopRequested) {
                    // Blocks until a result arrives; an interrupt lands in the catch below and
                    // ends run().
                    PitchResult pitchResult = queue.take();
                    MainActivity activity = (MainActivity) host;
                    // Views may only be touched on the UI thread, so the update is posted there
                    // rather than run on this worker.
                    activity.runOnUiThread(new PitchUpdater(activity, pitchResult, settings));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Settings {
        public final BlockingQueue<PitchResult> queue;

        public final int bufferSize;
        public final int sampleRate;
        public final float sensitivity;

        public Thread thread = null;
        public PitchDetector detector = null;
        public PitchProcessor.PitchEstimationAlgorithm algorithm = null;

        public volatile boolean stopped = false;

        public Settings(
            BlockingQueue<PitchResult> queue,
            int sampleRate, int bufferSize, int sensitivity
        ) {
            this.queue = queue;
            this.bufferSize = bufferSize;
            this.sampleRate = sampleRate;

            // Converts a percentage to a fraction, for example 75 becomes 0.75f.
            this.sensitivity = sensitivity / 100f;
        }
    }
}
