/*
 * Mutable pair of recording sample rate and buffer size, which AudioConfigFinder.findConfig
 * produces.
 */
package audio;

public class AudioConfig {
    public int sampleRate;
    public int bufferSize;

    public AudioConfig(int sampleRate, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    @Override
    public String toString() {
        return "sample rate=" + sampleRate + ", buffer size==" + bufferSize;
    }
}
