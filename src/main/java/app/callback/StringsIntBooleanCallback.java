/*
 * Listener receiving author, date, an int status and a completion flag.
 */
package app.callback;

public interface StringsIntBooleanCallback {
    void onResult(String author, String date, int status, boolean complete);
}
