/*
 * Listener that receives a single boolean whenever a value changes.
 */
package app.callback;

public interface BooleanCallback {
    void onChanged(boolean value);
}
