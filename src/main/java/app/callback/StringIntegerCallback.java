/*
 * Listener receiving one string and one boxed Integer together as a result.
 */
package app.callback;

public interface StringIntegerCallback {
    void onResult(String string, Integer integer);
}
