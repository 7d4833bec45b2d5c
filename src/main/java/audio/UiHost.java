/*
 * Empty interface; Consumer casts its host to MainActivity before use.
 */
package audio;

public interface UiHost {
}
