/*
 * Listener receiving two strings delivered together as one result.
 */
package app.callback;

public interface StringPairCallback {
    void onResult(String string, String string2);
}
