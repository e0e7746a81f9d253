/*
 * One callback per change, with the new value and whether the user made it.
 */
package seekbar;

/** Told each time a slider's value changes. */
public interface SeekBarChangeListener {
    void onValueChanged(float value, boolean fromUser);
}
