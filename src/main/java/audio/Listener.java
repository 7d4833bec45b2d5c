/*
 * Empty interface; PitchPipeline implements it without adding any members.
 */
package audio;

public interface Listener {
}
