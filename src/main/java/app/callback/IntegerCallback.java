/*
 * Listener receiving one boxed Integer result, which therefore may be null.
 */
package app.callback;

public interface IntegerCallback {
    void onResult(Integer n);
}
